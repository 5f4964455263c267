/*
 * Exercises challan and invoice calls against the test backend in two ways: through the app's
 * loader and task classes, which report each outcome to the shared Backend.Results, and through
 * Retrofit interfaces created by DeliveryTestData.api. setUp starts the backend, signs in and
 * builds a DeliveryOptionActivity that the loaders receive as their screen. Each test seeds
 * invoices or stock, then takes a challan through advice, add, approve or cancel. After each step
 * it asserts the invoice's stored DeliveryStatus and the stock quantity. Results are read with
 * results.next() in the same order as the calls.
 */
package delivery;

import android.app.Dialog;
import android.widget.TextView;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import api.CustomerDeliveryApi;
import api.DistributorDeliveryApi;
import api.DistributorDeliveryService;
import api.DistributorInvoiceApi;
import app.base.ErrorResponse;
import app.delivery.RetailerAdviceSubmitter;
import app.delivery.RetailerChallanLoader;
import app.delivery.RetailerChallanSaver;
import app.delivery2.ChallanAdder;
import app.delivery2.ChallanAdviceLoader;
import app.delivery2.ChallanApprover;
import app.delivery2.ChallanCanceller;
import app.delivery2.ChallanDetailsLoader;
import app.delivery2.ChallanListLoader;
import app.model.MarketPeriodFilter;
import app.retailer.dealer.DeliveryApproveTask;
import app.retailer.dealer.DeliveryCancelTask;
import app.retailer.dealer.DeliveryChallanListTask;
import app.retailer.dealer.InvoiceDetailsTask;
import app.retailer.dealer.NoOpTask;
import backend.BackendServer;
import support.Backend;

import static delivery.DeliveryTestData.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Challans made from advice, received, cancelled and listed; invoices. */
@RunWith(RobolectricTestRunner.class)
public class ChallanCallsTest {
    /**
     * Every loader and task in this class reports to this one object; the tests read one result
     * per call.
     */
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;
    /**
     * The screen passed to each loader; the dialogs these loaders show are found through
     * ShadowDialog.
     */
    private DeliveryOptionActivity screen;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        screen = Robolectric.setupActivity(DeliveryOptionActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Quantity of the first stored stock record.
     */
    private double stock() {
        return server.list("stock").get(0).getAsJsonObject().get("Quantity").getAsDouble();
    }

    /**
     * Reads DeliveryStatus of the stored record with that id.
     */
    private static String status(BackendServer server, String entity, long id) {
        return server.find(entity, id).get("DeliveryStatus").getAsString();
    }

    @Test
    public void aDealerChallanFromAdviceIsReceivedAndThenRefusesToBeCancelled() {
        // Seeds 5 units with serials S1 and S2, then a DEALER invoice for dealer 7 of 2 units of
        // product 1 with serial S1.
        DeliveryTestData.stock(server, "stock", 5, "S1", "S2");
        long invoice = DeliveryTestData.invoice(server, "DEALER", "Dealer", 7, 2, "S1");
        DealerDeliveryChallanDTO ask = new DealerDeliveryChallanDTO();
        DealerDTO dealer = new DealerDTO();
        dealer.setId(7L);
        ask.setDealer(dealer);
        // The advice for dealer 7 proposes the invoice's 2 units.
        new ChallanAdviceLoader(screen, results).loadAdvice(ask);
        DealerDeliveryChallanDTO advised = (DealerDeliveryChallanDTO) results.next();
        assertEquals(2.0, advised.getProductList().get(0).getQuantity(), 0);
        new ChallanAdder(screen, results).addChallan(advised);
        // The id that add assigns is copied into the DTO, so approve, cancel and load all address
        // the stored challan.
        advised.setId(((BaseAddResponse) results.next()).getData().getId());
        // Adding the challan moves the invoice from NOT_DELIVERED to IN_PROGRESS.
        assertEquals("IN_PROGRESS", status(server, "distributorInvoice", invoice));
        new ChallanApprover(screen, results).approveChallan(advised);
        assertTrue(results.next() instanceof BaseApproveResponse);
        // Approval takes the 2 units out of stock (5 - 2 = 3) and marks the invoice DELIVERED.
        assertEquals(3.0, stock(), 0);
        assertEquals("DELIVERED", status(server, "distributorInvoice", invoice));
        new ChallanCanceller(screen, results).cancelChallan(advised.getId());
        // A delivered challan can't be cancelled: the canceller reports an ErrorResponse, and one
        // of the dialogs shown must carry delivery_cancel_failed.
        assertTrue(results.next() instanceof ErrorResponse);
        boolean shown = false;
        // Dialogs without a standard message view are skipped by the null check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            shown |= message != null && screen.getString(R.string.delivery_cancel_failed).equals(message.getText().toString());
        }
        assertTrue(shown);
        new ChallanDetailsLoader(screen, results).loadDetails(advised.getId());
        assertEquals("DELIVERED", ((DealerDeliveryChallanDTO) results.next()).getDeliveryStatus());
        // Filtering the list by the name DELIVERED finds this one challan.
        MarketPeriodFilter delivered = new MarketPeriodFilter();
        delivered.setName("DELIVERED");
        ChallanListLoader list = new ChallanListLoader(screen, results);
        list.setFilter(delivered);
        list.loadList();
        assertEquals(1, ((List<?>) results.next()).size());
    }

    @Test
    public void aRetailerToDealerChallanIsCancelledAndThenCannotBeReceived() {
        // A RETAILER_TO_DEALER invoice for dealer 9 of 4 units, with no serials.
        long invoice = DeliveryTestData.invoice(server, "RETAILER_TO_DEALER", "Dealer", 9, 4);
        RetailerToDealerDeliveryChallanDTO ask = new RetailerToDealerDeliveryChallanDTO();
        DealerDTO dealer = new DealerDTO();
        dealer.setId(9L);
        ask.setDealer(dealer);
        ask.setCustomer(new CustomerDTO());
        new RetailerAdviceSubmitter(screen, results).submitAdvice(ask);
        RetailerToDealerDeliveryChallanDTO advised = (RetailerToDealerDeliveryChallanDTO) results.next();
        new RetailerChallanSaver(screen, results).saveChallan(advised);
        advised.setId(((BaseAddResponse) results.next()).getData().getId());
        // Cancelling the challan before it is approved succeeds and returns the invoice to
        // NOT_DELIVERED.
        new DeliveryCancelTask(screen, results).cancelDelivery(advised.getId());
        assertTrue(results.next() instanceof BaseApproveResponse);
        assertEquals("NOT_DELIVERED", status(server, "distributorInvoice", invoice));
        // Approving after the cancel fails with an ErrorResponse.
        new DeliveryApproveTask(screen, results).approveDelivery(advised);
        assertTrue(results.next() instanceof ErrorResponse);
        // The newest response must not carry NoOpTask's request id.
        assertNotEquals(NoOpTask.requestId, results.responses.get(results.responses.size() - 1).getTag());
        new RetailerChallanLoader(screen, results).loadChallan(advised.getId());
        // The cancelled challan still loads with the invoice's 4 units.
        assertEquals(4.0, ((RetailerToDealerDeliveryChallanDTO) results.next()).getProductList().get(0).getQuantity(), 0);
        // The CANCELED filter finds this one challan.
        MarketPeriodFilter canceled = new MarketPeriodFilter();
        canceled.setName("CANCELED");
        DeliveryChallanListTask list = new DeliveryChallanListTask(screen, results);
        list.setFilter(canceled);
        list.fetchDeliveryChallans();
        assertEquals(1, ((List<?>) results.next()).size());
    }

    @Test
    public void distributorAndCustomerChallansMoveTheDistributorsStock() throws Exception {
        // A PRIMARY invoice for distributor 1 of 6 units with serial S7. No stock is seeded, so
        // the 6.0 checked later comes from receiving it.
        DeliveryTestData.invoice(server, "PRIMARY", "Distributor", 1, 6, "S7");
        DistributorDeliveryChallanDTO inbound = new DistributorDeliveryChallanDTO();
        inbound.setDistributor(DeliveryTestData.distributor());
        // These calls go straight through Retrofit; execute() runs each one synchronously, and
        // body().getData() reads its payload.
        DistributorDeliveryService distributorDeliveries = api(DistributorDeliveryService.class);
        assertEquals(6.0, distributorDeliveries.fetchDistributorDeliveryAdvice(inbound).execute().body().getData()
                .getDistributorDeliveryChallan().getProductList().get(0).getQuantity(), 0);
        inbound.setId(distributorDeliveries.addDistributorDelivery(inbound).execute().body().getData().getId());
        // Receiving the inbound challan puts its 6 units into stock.
        assertTrue(distributorDeliveries.approveDistributorDelivery(inbound).execute().body().getData().getSuccess());
        assertEquals(6.0, stock(), 0);
        // A SECONDARY invoice for customer 3 of 1 unit.
        long customerInvoice = DeliveryTestData.invoice(server, "SECONDARY", "Customer", 3, 1);
        CustomerDeliveryChallanDTO outbound = new CustomerDeliveryChallanDTO();
        CustomerDTO customer = new CustomerDTO();
        customer.setId(3L);
        outbound.setCustomer(customer);
        CustomerDeliveryApi customerDeliveries = api(CustomerDeliveryApi.class);
        assertEquals(1.0, customerDeliveries.advice(outbound).execute().body().getData().getCustomerDeliveryChallan().getProductList().get(0).getQuantity(), 0);
        outbound.setId(customerDeliveries.add(outbound).execute().body().getData().getId());
        assertTrue(customerDeliveries.approve(outbound).execute().body().getData().getSuccess());
        // Delivering to the customer takes 1 unit out of stock: 6 - 1 = 5.
        assertEquals(5.0, stock(), 0);
        // Cancel after approval reports success false, and the invoice stays DELIVERED.
        assertFalse(customerDeliveries.cancel(outbound.getId()).execute().body().getData().getSuccess());
        assertEquals("DELIVERED", status(server, "distributorInvoice", customerInvoice));
        assertEquals(1, customerDeliveries.list(new SearchCriteriaDTO()).execute().body().getData().getContent().size());
        assertEquals("DELIVERED", customerDeliveries.getById(outbound.getId()).execute().body().getData().getCustomerDeliveryChallan().getDeliveryStatus());
        // A challan with no products, added through DistributorDeliveryApi, stays IN_PROGRESS and,
        // unlike the delivered one, can be cancelled.
        DistributorDeliveryApi bySerial = api(DistributorDeliveryApi.class);
        DistributorDeliveryChallanDTO empty = new DistributorDeliveryChallanDTO();
        empty.setDistributor(DeliveryTestData.distributor());
        long id = bySerial.add(empty).execute().body().getData().getId();
        assertEquals("IN_PROGRESS", bySerial.getById(id).execute().body().getData().getDistributorDeliveryChallan().getDeliveryStatus());
        assertTrue(bySerial.cancel(id).execute().body().getData().getSuccess());
    }

    @Test
    public void invoicesAreAddedListedSummedOpenedAndCancelledOnlyWhileWaiting() throws Exception {
        DistributorInvoiceApi invoices = api(DistributorInvoiceApi.class);
        DistributorInvoiceDTO invoice = new DistributorInvoiceDTO();
        invoice.setDistributor(DeliveryTestData.distributor());
        // Adds an invoice of 3 units of product 1 through the API, then seeds another of 2 units.
        invoice.setProductList(DeliveryTestData.lines(3));
        long id = invoices.add(invoice).execute().body().getData().getId();
        DeliveryTestData.invoice(server, "PRIMARY", "Distributor", 1, 2);
        SearchCriteriaDTO waiting = new SearchCriteriaDTO();
        waiting.setDeliveryStatus("NOT_DELIVERED");
        // Both invoices are NOT_DELIVERED, so the waiting list holds 2, and the product summary
        // adds 3 + 2 = 5 for product 1.
        assertEquals(2, invoices.list(waiting).execute().body().getData().getContent().size());
        assertEquals(5.0, invoices.listProductSummary(waiting).execute().body().getData().getContent().get(0).getQuantity(), 0);
        // An invoice added through the API is numbered INV- plus its id, while a seeded one uses
        // INV- plus its order type.
        assertEquals("INV-" + id, invoices.getById(id).execute().body().getData().getDistributorInvoice().getInvoiceNumber());
        ApproveDisapproveDTO cancel = new ApproveDisapproveDTO();
        cancel.setId(id);
        // The first cancel of a waiting invoice succeeds. The second returns false once the
        // invoice is no longer waiting.
        assertTrue(invoices.cancel(cancel).execute().body().getData().getSuccess());
        assertFalse(invoices.cancel(cancel).execute().body().getData().getSuccess());
        long retailerInvoice = DeliveryTestData.invoice(server, "RETAILER_TO_DEALER", "Dealer", 9, 1);
        // InvoiceDetailsTask loads the seeded retailer-to-dealer invoice and reports it to
        // results.
        new InvoiceDetailsTask(screen, results).fetchInvoiceDetails(retailerInvoice);
        assertEquals("INV-RETAILER_TO_DEALER", ((RetailerToDealerInvoiceDTO) results.next()).getInvoiceNumber());
    }
}
