/*
 * Drives the return flows end to end against the backend replacement. Each test starts a fresh
 * server, signs in and seeds stock, then makes calls through the app's loaders, savers and
 * presenters, or directly through the API interfaces. Callback payloads are read from the shared
 * Results listener in call order. Each results.next() waits for one more response and returns its
 * data, so every read must pair with one earlier asynchronous call, and a skipped read shifts all
 * later ones. The tests cover a customer return approved into the return stock, a distributor
 * return approved, refunded and taken out of the main stock, and a return too large to approve.
 */
package delivery;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.dto.ReturnStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponseData;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import api.DistributorDalleVikApi;
import api.DistributorReturnApi;
import app.model.TitledDateRange;
import app.returns.DalleVikSubmitter;
import app.returns.DistributorDalleVikDetailsLoader;
import app.returns.ProductAdviceForReturnFromMainStockLoader;
import app.returns.ProductAdviceForReturnFromReturnStockLoader;
import app.returns.SerialAdviceForReturnFromMainStockLoader;
import app.returns.SerialAdviceForReturnFromReturnStockLoader;
import app.serial.ProductAndSerialLoader;
import app.serial.ProductSerialStockLoader;
import backend.BackendServer;
import dallevik.CustomerDalleVikSerialAdviceLoader;
import dallevik.DalleVikApprover;
import dallevik.DalleVikDetailsLoader;
import dallevik.DalleVikListLoader;
import dallevik.DalleVikSaver;
import dallevik.ProductAdviceLoader;
import stock.CurrentStockPresenter;
import stock.ReturnStockPresenter;
import support.Backend;

import static delivery.DeliveryTestData.api;
import static delivery.DeliveryTestData.context;
import static delivery.DeliveryTestData.distributor;
import static delivery.DeliveryTestData.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Returns filed from advice, approved and refunded; stock and serial look-ups. */
@RunWith(RobolectricTestRunner.class)
public class ReturnAndStockCallsTest {
    /**
     * One listener shared by all the loaders of a test; its responses pile up in arrival order,
     * and next() hands them out one at a time.
     */
    private final Backend.Results results = new Backend.Results();
    /**
     * A new server per test, so ids such as 1 in the third test name the first record that test
     * creates.
     */
    private BackendServer server;

    /**
     * The order matters: the server must be up before sign-in requests a token from it, and the
     * stock is seeded after sign-in.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // Seeds a quantity of 5 with serials S1 and S2; the second test's stock of 3.0 after a
        // return of 2 relies on this 5.
        DeliveryTestData.stock(server, "stock", 5, "S1", "S2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Criteria for distributor 1, the distributor the stock presenters are asked about.
     */
    private SearchCriteriaDTO ofDistributor() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setDistributorId(1L);
        return criteria;
    }

    /**
     * A filter whose code is PENDING, so the list loaders return only returns that are not yet
     * decided.
     */
    private TitledDateRange pending() {
        TitledDateRange range = new TitledDateRange();
        range.setCode("PENDING");
        return range;
    }

    @Test
    public void aCustomerReturnFromAdviceIsApprovedIntoTheReturnStock() {
        // A delivered customer delivery of two units with serials S9 and S8 is what the customer's
        // advice is built from; without it there would be nothing to return.
        server.put("customerDelivery", JsonParser.parseString("{\"Customer\":{\"Id\":3},\"Distributor\":{\"Id\":1},\"DeliveryStatus\":"
                + "\"DELIVERED\",\"ProductList\":[{\"Product\":{\"Id\":1},\"Quantity\":2,\"SerialList\":[\"S9\",\"S8\"]}]}").getAsJsonObject());
        CustomerDTO customer = new CustomerDTO();
        customer.setId(3L);
        ProductAdviceLoader products = new ProductAdviceLoader(context(), results);
        products.setCustomer(customer);
        products.loadAdvice();
        // One advised product line, from the single entry in the delivery's ProductList.
        assertEquals(1, ((List<?>) results.next()).size());
        CustomerDalleVikSerialAdviceLoader serials = new CustomerDalleVikSerialAdviceLoader(context(), results);
        serials.setCustomer(customer);
        serials.setProduct(product());
        serials.loadSerialAdvice();
        // The serial advice lists exactly the delivered serials, in their stored order.
        assertEquals(Arrays.asList("S9", "S8"), ((ProductDeliveryAdviceDTO) results.next()).getSerialList());
        DalleVikDTO filed = new DalleVikDTO();
        filed.setCustomer(customer);
        filed.setProductList(DeliveryTestData.lines(1, "S9"));
        // Files a return of one unit with serial S9; the saver's payload is TRUE on success.
        new DalleVikSaver(context(), results).save(filed);
        assertEquals(Boolean.TRUE, results.next());
        DalleVikListLoader list = new DalleVikListLoader(context(), results);
        list.setFilter(pending());
        list.loadList();
        // The first pending return is the one just filed, since the server starts empty of returns
        // for each test.
        DalleVikDTO kept = (DalleVikDTO) ((List<?>) results.next()).get(0);
        new DalleVikDetailsLoader(context(), results).loadDetails(kept.getId());
        assertEquals("PENDING", ((DalleVikDTO) results.next()).getReturnStatus());
        new DalleVikApprover(context(), results).approve(kept, true);
        // The approval's payload is read and dropped, only to keep the next results.next() paired
        // with the return stock call.
        results.next();
        new ReturnStockPresenter(context(), results).fetchReturnStock(ofDistributor());
        // Approval moved the single returned unit into the return stock: quantity 1.0.
        assertEquals(1.0, ((ReturnStockDTO) ((List<?>) results.next()).get(0)).getQuantity(), 0);
        new DalleVikApprover(context(), results).approve(kept, true);
        // Approving an already approved return gives an ErrorResponse as the payload, so a return
        // is approved at most once.
        assertTrue(results.next() instanceof app.base.ErrorResponse);
    }

    @Test
    public void aDistributorReturnFromMainStockIsApprovedRefundedOnceAndLeavesTheStock() throws Exception {
        // Advice for a return from the main stock is drawn from the stock seeded in setUp: one
        // product line.
        ProductAdviceForReturnFromMainStockLoader products = new ProductAdviceForReturnFromMainStockLoader(context(), results);
        products.setDistributor(distributor());
        products.loadProductAdvice();
        assertEquals(1, ((List<?>) results.next()).size());
        SerialAdviceForReturnFromMainStockLoader serials = new SerialAdviceForReturnFromMainStockLoader(context(), results);
        serials.setDistributor(distributor());
        serials.setProduct(product());
        serials.loadSerialAdvice();
        // Both seeded serials can be returned.
        assertEquals(Arrays.asList("S1", "S2"), ((ProductDeliveryAdviceDTO) results.next()).getSerialList());
        DalleVikDTO filed = new DalleVikDTO();
        filed.setDistributor(distributor());
        // A line of 2 units with serial S1, filed with the submitter rather than the customer
        // saver.
        filed.setProductList(DeliveryTestData.lines(2, "S1"));
        new DalleVikSubmitter(context(), results).submit(filed);
        assertEquals(Boolean.TRUE, results.next());
        app.returns.DalleVikListLoader list = new app.returns.DalleVikListLoader(context(), results);
        list.setFilter(pending());
        list.loadList();
        // The distributor return list is the app.returns loader, not the dallevik one used for
        // customer returns.
        long id = ((DalleVikDTO) ((List<?>) results.next()).get(0)).getId();
        new DistributorDalleVikDetailsLoader(context(), results).loadDetails(id);
        // The details show the return was filed against the main stock.
        assertEquals("MAIN_STOCK", ((DalleVikDTO) results.next()).getReturnFrom());
        DistributorDalleVikApi returns = api(DistributorDalleVikApi.class);
        ApproveDisapproveDTO approve = new ApproveDisapproveDTO();
        approve.setId(id);
        approve.setIsApproved(true);
        // Approval goes straight through the API interface; execute() runs synchronously, so no
        // results.next() is needed here.
        assertTrue(returns.approve(approve).execute().body().getData().getSuccess());
        DalleVikDTO refund = new DalleVikDTO();
        refund.setId(id);
        // The first refund answers with the return's id as the first entry of its id list.
        assertEquals(Long.valueOf(id), returns.refund(refund).execute().body().getData().getIdList().get(0));
        // A second refund of the same return is refused at the HTTP level, so a return is refunded
        // once only.
        assertFalse(returns.refund(refund).execute().isSuccessful());
        new CurrentStockPresenter(context(), results).fetchStock(ofDistributor());
        // The approved return of 2 leaves 5 - 2 = 3.0 in the main stock.
        assertEquals(3.0, ((ProductStockDTO) ((List<?>) results.next()).get(0)).getQuantity(), 0);
        ProductSerialStockLoader mainStock = new ProductSerialStockLoader(context(), results);
        mainStock.setDistributor(distributor());
        mainStock.load();
        // S1 went out with the return, so the main stock's serial list holds only S2.
        assertEquals(Collections.singletonList("S2"), ((ProductSerialInfoDistributorMainStockListResponseData) results.next())
                .getContent().get(0).getSerialList());
        new ProductAndSerialLoader(context(), results).load(distributor(), Arrays.asList("S1", "S2"));
        // Asked about S1 and S2, the look-up answers first with S2, the serial still in stock.
        assertEquals("S2", ((ProductAndSerialDTO) ((List<?>) results.next()).get(0)).getSerial());
    }

    @Test
    public void aReturnLargerThanTheStockIsNotApprovedAndTheReturnStockAdvisesNothing() throws Exception {
        DalleVikDTO filed = new DalleVikDTO();
        filed.setDistributor(distributor());
        // Nine units, more than the 5 in stock; no serials are given.
        filed.setProductList(DeliveryTestData.lines(9));
        filed.setReturnFrom("MAIN_STOCK");
        DistributorDalleVikApi returns = api(DistributorDalleVikApi.class);
        // Filing succeeds even though the quantity cannot be covered; the check happens at
        // approval.
        assertTrue(returns.add(filed).execute().body().getData().getSuccess());
        ApproveDisapproveDTO approve = new ApproveDisapproveDTO();
        approve.setId(1L);
        // The approval of return 1 reports no success, as 9 exceeds the 5 in stock.
        assertFalse(returns.approve(approve).execute().body().getData().getSuccess());
        ProductAdviceForReturnFromReturnStockLoader products = new ProductAdviceForReturnFromReturnStockLoader(context(), results);
        products.setDistributor(distributor());
        products.loadReturnStockAdvice();
        // Nothing was approved into the return stock, so there is no product advice for a return
        // from it.
        assertEquals(0, ((List<?>) results.next()).size());
        SerialAdviceForReturnFromReturnStockLoader serials = new SerialAdviceForReturnFromReturnStockLoader(context(), results);
        serials.setDistributor(distributor());
        serials.setProduct(product());
        serials.loadReturnSerialAdvice();
        // With no return stock, the serial advice carries a null serial list rather than an empty
        // one.
        assertEquals(null, ((ProductDeliveryAdviceDTO) results.next()).getSerialList());
        DistributorReturnApi distributorReturns = api(DistributorReturnApi.class);
        DistributorReturnDTO filedReturn = new DistributorReturnDTO();
        filedReturn.setReturnFrom("RETURN_STOCK");
        // Distributor returns are kept apart from the earlier return, so this one also gets id 1.
        assertEquals(Long.valueOf(1), distributorReturns.add(filedReturn).execute().body().getData().getIdList().get(0));
        approve.setIsApproved(false);
        // A disapproval succeeds where the approval could not.
        assertTrue(distributorReturns.approve(approve).execute().body().getData().getSuccess());
        DistributorReturnDTO refund = new DistributorReturnDTO();
        refund.setId(1L);
        // A rejected return cannot be refunded.
        assertFalse(distributorReturns.refund(refund).execute().isSuccessful());
        assertEquals("REJECTED", distributorReturns.list(new SearchCriteriaDTO()).execute().body().getData().getContent().get(0).getReturnStatus());
        // The stored return keeps RETURN_STOCK under its returned products.
        assertEquals("RETURN_STOCK", distributorReturns.getById(1L).execute().body().getData().getReturnedProducts().getReturnFrom());
    }
}
