/*
 * Drives the primary, dealer and retailer-to-dealer order tasks, the requisition presenters and
 * several Retrofit services directly against a backend replacement. setUp starts the server, seeds
 * product 7 and signs in, and tearDown stops the server. Most calls reply through Backend.Results
 * and are read with next() in call order. Some tests read the server's store with find or list to
 * confirm that a state change was stored. Order amounts are checked against hand-worked prices for
 * product 7.
 */
package app.order;

import android.content.Context;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.dto.MimeLixDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DealerOrderListResponseData;
import com.dalveno.generic.response.RetailerToDealerOrderListResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import api.PrimaryOrderService;
import app.model.CustomerDealerFilter;
import app.util.ApiServiceProvider;
import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import app.data.SavedOrderSubmission;
import app.model.productGroup.OrderSaveResult;
import app.order2.DealerOrderAddTask;
import app.order2.DealerOrderDetailsFetchTask;
import app.order2.SavedOrderSubmitTask;
import app.retailer.dealer.OrderDetailsTask;
import app.retailer.dealer.OrderSaveTask;
import app.order2.DealerOrderDetailsTask;
import app.order2.DealerOrderListTask;
import app.primaryorder.PrimaryOrderDeleteTask;
import app.primaryorder.PrimaryOrderDetailsTask;
import app.primaryorder.PrimaryOrderListTask;
import app.primaryorder.PrimaryOrderSubmitTask;
import app.retailer.dealer.OrderConfirmTask;
import app.retailer.dealer.OrderListTask;
import app.retailer.dealer.OrderStatusTask;
import app.retailer.dealer.OrderSubmitTask;
import backend.BackendServer;
import app.model.ProjectFilter;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.response.MimeLixListResponseData;
import model.ApprovalStatus;
import mimelix.MimeLixAddPresenter;
import mimelix.MimeLixDetailsPresenter;
import mimelix.MimeLixEditPresenter;
import mimelix.MimeLixListPresenter;
import mimelix.MimeLixApprovePresenter;
import mimelix.MimeLixSubmitPresenter;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Orders and requisitions, called as their callers call them, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Product 7 is ordered in packs of 12 and priced per unit at trade price 10 plus 15 % VAT,
        // so one pack costs 120 before VAT. Each unit has volume 0.5.
        server.put("product", JsonParser.parseString("{\"Id\":7,\"Name\":\"Soap\",\"TradePrice\":10,\"Vat\":15,"
                + "\"DistributorOrderQuantity\":\"PACK\",\"DistributorPriceFormula\":\"UNIT_X_PRICE\",\"PackSize\":12,\"UnitVolume\":0.5}").getAsJsonObject());
        Backend.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Deserializes a JSON literal into the given DTO with a new Gson each time.
     */
    private static <T> T json(String text, Class<T> type) {
        return new Gson().fromJson(text, type);
    }

    /**
     * Two lines for product 7: two packs with no discount, and one pack with a discount. These
     * lines are reused by the preview, the direct API and the dealer draft tests.
     */
    private static final String TWO_LINES = "{\"PrimaryOrderDetailList\":[{\"Product\":{\"Id\":7},\"Quantity\":2},"
            + "{\"Product\":{\"Id\":7},\"Quantity\":1,\"Discount\":0.5}]}";

    @Test
    public void aPrimaryOrderIsPreviewedPlacedListedReorderedAndClosed() {
        new PrimaryOrderDetailsTask(context, results).loadDetails(json(TWO_LINES, PrimaryOrderDTO.class));
        PrimaryOrderDTO preview = (PrimaryOrderDTO) results.next();
        // 2 packs = 24 units x 10 = 240 + 15 % VAT = 276; 12 units x 10 = 120, less 6, + 17.1 VAT = 131.1
        assertEquals(276.0, preview.getPrimaryOrderDetailList().get(0).getTotalAmount(), 0.001);
        // The order total is the sum of the two line totals: 276 + 131.1 = 407.1.
        assertEquals(407.1, preview.getTotalAmount(), 0.001);

        // The previewed order goes into the store marked approved, next to a second order marked
        // disapproved.
        JsonObject approved = new Gson().toJsonTree(preview).getAsJsonObject();
        approved.addProperty("IsApproved", true);
        server.put("primaryOrder", approved);
        server.put("primaryOrder", JsonParser.parseString("{\"IsApproved\":false}").getAsJsonObject());
        CustomerDealerFilter filter = new CustomerDealerFilter();
        // The filter selects by the APPROVED status name.
        filter.setName(ApprovalStatus.APPROVED.getName());
        PrimaryOrderListTask list = new PrimaryOrderListTask(context, results);
        list.setFilter(filter);
        list.loadOrders();
        List<?> orders = (List<?>) results.next();
        assertEquals(1, orders.size()); // the disapproved order is not listed under APPROVED
        Long id = ((PrimaryOrderDTO) orders.get(0)).getId();

        // Submitting the listed order stores it again, so the test waits until the store holds
        // three primary orders.
        new PrimaryOrderSubmitTask(context, results).submitOrder((PrimaryOrderDTO) orders.get(0));
        Backend.await(() -> server.list("primaryOrder").size() == 3);
        // The order is closed rather than removed: find still returns it, with IsComplete set to
        // true.
        new PrimaryOrderDeleteTask(context, results).deleteOrder(id);
        assertTrue(results.next() instanceof BaseAddResponse);
        assertTrue(server.find("primaryOrder", id).get("IsComplete").getAsBoolean());
    }

    @Test
    public void aPrimaryOrderIsPlacedEditedOpenedApprovedAndSummed() throws Exception {
        // Calls the service interface directly, synchronously with execute(), to cover the calls
        // that no task here wraps.
        PrimaryOrderService api = ApiServiceProvider.getClient(context).create(PrimaryOrderService.class);
        Long id = api.addPrimaryOrder(json(TWO_LINES, PrimaryOrderDTO.class)).execute().body().getData().getId();
        api.editPrimaryOrder(json("{\"Id\":" + id + ",\"DeliveryDate\":\"2026-12-20\"}", PrimaryOrderDTO.class)).execute();
        assertEquals("2026-12-20", api.fetchPrimaryOrderDetails(id).execute().body().getData().getPrimaryOrder().getDeliveryDate());
        assertTrue(api.approvePrimaryOrder(json("{\"Id\":" + id + ",\"IsApproved\":true}", ApproveDisapproveDTO.class)).execute().isSuccessful());
        assertTrue(server.find("primaryOrder", id).get("IsApproved").getAsBoolean());
        // The product summary sums both lines of product 7: 2 + 1 = 3.
        assertEquals(3.0, api.fetchPrimaryOrderProductSummary(new SearchCriteriaDTO()).execute().body().getData().getContent().get(0).getQuantity(), 0);
    }

    @Test
    public void anOrderWithNoLinesGetsNoPreview() {
        PrimaryOrderDetailsTask task = new PrimaryOrderDetailsTask(context, results);
        task.loadDetails(json("{\"PrimaryOrderDetailList\":[]}", PrimaryOrderDTO.class));
        // Gives the main looper up to two seconds to deliver any reply. An order without lines
        // must produce no reply at all.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(results.responses.isEmpty());
    }

    @Test
    public void aDealerOrderIsPlacedOpenedAndListed() {
        // The add reply wraps the new id, and the details and list calls then find that same
        // order.
        new DealerOrderAddTask(context, results).add(json("{\"Dealer\":{\"Id\":3}}", DealerOrderDTO.class));
        Long id = ((BaseAddResponse) results.next()).getData().getId();
        new DealerOrderDetailsTask(context, results).fetchDetails(id);
        assertEquals(id, ((DealerOrderDTO) results.next()).getId());
        DealerOrderListTask list = new DealerOrderListTask(context, results);
        // An empty filter lists every dealer order, and only the one just added exists.
        list.setFilter(new CustomerDealerFilter());
        list.fetchList();
        assertEquals(1, ((DealerOrderListResponseData) results.next()).getContent().size());
    }

    @Test
    public void aSavedDealerOrderIsSentAndADraftIsDetailedByTheServer() {
        new SavedOrderSubmitTask(context, results).submit(json("{\"Dealer\":{\"Id\":3}}", DealerOrderDTO.class));
        Long id = ((SavedOrderSubmission) results.next()).getResponse().getData().getId();
        // Sending a saved order stores it with status SAVED.
        assertEquals("SAVED", server.find("dealerOrder", id).get("Status").getAsString());
        // Reuses the primary order lines under the dealer order's list key and inserts the dealer
        // as the first property. The result is {"Dealer":{"Id":3},"DealerOrderDetailList":[...]}.
        String draft = TWO_LINES.replace("PrimaryOrderDetailList", "DealerOrderDetailList").replaceFirst("\\{", "{\"Dealer\":{\"Id\":3},");
        new DealerOrderDetailsFetchTask(context, results).fetchDetailsByOrder(json(draft, DealerOrderDTO.class));
        DealerOrderDTO details = (DealerOrderDTO) results.next();
        assertEquals(Long.valueOf(3), details.getDealer().getId());
        assertEquals(407.1, details.getTotalAmount(), 0.001); // priced as the preview prices its lines
    }

    @Test
    public void aRetailerToDealerDraftIsSavedAndOpened() {
        // The save result wraps the add response, so the id is two levels down.
        new OrderSaveTask(context, results).saveOrder(json("{\"Dealer\":{\"Id\":3}}", RetailerToDealerOrderDTO.class));
        Long id = ((OrderSaveResult) results.next()).getResponse().getData().getId();
        new OrderDetailsTask(context, results).fetchOrderDetails(id);
        assertEquals(Long.valueOf(3), ((RetailerToDealerOrderDTO) results.next()).getDealer().getId());
        assertEquals("SAVED", server.find("retailerToDealerOrder", id).get("Status").getAsString());
    }

    @Test
    public void aRetailerToDealerOrderGoesThroughItsStates() {
        // Submitting, confirming and updating the status are separate calls, and each one reports
        // back before the next one starts.
        new OrderSubmitTask(context, results).submitOrder(json("{\"Dealer\":{\"Id\":3}}", RetailerToDealerOrderDTO.class));
        Long id = ((BaseAddResponse) results.next()).getData().getId();
        new OrderConfirmTask(context, results).confirmOrder(json("{\"Id\":" + id + "}", RetailerToDealerOrderDTO.class));
        assertEquals(id, ((RetailerToDealerOrderDTO) results.next()).getId());
        new OrderStatusTask(context, results).updateOrderStatus(id);
        assertTrue(results.next() instanceof BaseAddResponse);
        // After one status update, the stored order reads DELIVERED.
        assertEquals("DELIVERED", server.find("retailerToDealerOrder", id).get("Status").getAsString());
        OrderListTask list = new OrderListTask(context, results);
        CustomerDealerFilter filter = new CustomerDealerFilter();
        // The filter reference is the literal "NONE", and the one order still lists.
        filter.setReference("NONE");
        list.setFilter(filter);
        list.fetchOrders();
        assertEquals(1, ((RetailerToDealerOrderListResponseData) results.next()).getContent().size());
    }

    @Test
    public void aDistributorsRequisitionsAreListedSearchedOpenedAndEdited() {
        // Two requisitions for distributor Alpha (id 1) on different days, and one for distributor
        // 2 with no creation date.
        for (String day : new String[]{"2026-12-01", "2026-12-02"}) {
            server.put("mimeLix", JsonParser.parseString("{\"Active\":true,\"CreatedAt\":\"" + day + "\",\"Distributor\":{\"Id\":1,\"Name\":\"Alpha\"}}").getAsJsonObject());
        }
        server.put("mimeLix", JsonParser.parseString("{\"Active\":true,\"Distributor\":{\"Id\":2}}").getAsJsonObject());
        ProjectFilter filter = new ProjectFilter();
        filter.setDistributor(json("{\"Id\":1}", DistributorDTO.class));
        MimeLixListPresenter list = new MimeLixListPresenter(context, results);
        list.setFilter(filter);
        // Listing for distributor 1 returns only its two requisitions.
        list.setForDistributor(true);
        list.fetchSampleRequisitions();
        List<MimeLixDTO> found = ((MimeLixListResponseData) results.next()).getContent();
        assertEquals(2, found.size());
        MimeLixAdapter adapter = new MimeLixAdapter(context, found, false, false);
        // Filter.filter works off the calling thread, so the count is polled. The text "12-02"
        // matches only the requisition created on 2026-12-02.
        adapter.getFilter().filter("12-02");
        Backend.await(() -> adapter.getCount() == 1);
        Long id = adapter.getItem(0).getId();
        // The edit changes the distributor's name, and the reply is the edited requisition's id.
        new MimeLixEditPresenter(context, results).editMimeLix(json("{\"Id\":" + id + ",\"Distributor\":{\"Id\":1,\"Name\":\"Alpha Two\"}}", MimeLixDTO.class));
        assertEquals(id, results.next());
        // Reading the requisition back shows that the new name was stored.
        new MimeLixDetailsPresenter(context, results).fetchMimeLixDetails(id);
        assertEquals("Alpha Two", ((MimeLixDTO) results.next()).getDistributor().getName());
    }

    @Test
    public void aProductOpensAndTheOrderChoicesAndCampaignsList() throws Exception {
        new app.product.ProductDetailLoader(context, results).fetchDetails(7L);
        assertEquals("Soap", ((com.dalveno.generic.dto.ProductDTO) results.next()).getName());
        SearchCriteriaDTO all = new SearchCriteriaDTO();
        retrofit2.Retrofit client = ApiServiceProvider.getClient(context);
        // These records are seeded before the list calls so that each list has a known first
        // entry.
        server.put("distributorCampaign", JsonParser.parseString("{\"CampaignType\":\"TOTAL_ORDER_AMOUNT_CAMPAIGN\"}").getAsJsonObject());
        server.put("distributorBankAccount", JsonParser.parseString("{\"BankName\":\"Sonali Bank\"}").getAsJsonObject());
        server.put("billingOrganization", JsonParser.parseString("{\"Name\":\"Alpha Billing\"}").getAsJsonObject());
        String type = client.create(api.CampaignApi.class).listDistributorCampaigns(all).execute().body().getData().getContent().get(0).getCampaignType();
        assertTrue(client.create(api.CampaignApi.class).listRetailerToDealerCampaigns(all).execute().isSuccessful());
        // A TOTAL_ORDER_AMOUNT_CAMPAIGN allows six kinds of offer.
        assertEquals(6, model.CampaignType.getAllowedOfferList(type).size());
        assertTrue(client.create(api.TransportModeApi.class).list(all).execute().isSuccessful());
        // The payment purpose comes from the replacement's own data; this test seeds none.
        assertEquals("Order payment", client.create(api.PaymentPurposeService.class).fetchPaymentPurposes(all).execute().body().getData().getContent().get(0).getName());
        assertEquals("Sonali Bank", client.create(api.DistributorBankAccountService.class).fetchDistributorBankAccounts(all).execute().body().getData().getContent().get(0).getBankName());
        assertEquals("Alpha Billing", client.create(api.BillingOrganizationApi.class).listForUser(all).execute().body().getData().getContent().get(0).getName());
    }

    @Test
    public void aRequisitionIsAddedSubmittedAndApproved() {
        // The add reply is the new requisition's id as a Long.
        new MimeLixAddPresenter(context, results).addMimeLix(json("{\"Note\":\"samples\"}", MimeLixDTO.class));
        Long id = (Long) results.next();
        new MimeLixSubmitPresenter(context, results).submitMimeLix(json("{\"Id\":" + id + "}", MimeLixDTO.class));
        assertEquals(id, results.next());
        // Submitting sets the stored status to SUBMITTED.
        assertEquals("SUBMITTED", server.find("mimeLix", id).get("Status").getAsString());
        new MimeLixApprovePresenter(context, results).approveMimeLix(json("{\"Id\":" + id + ",\"IsApproved\":true}", MimeLixDTO.class));
        // The approval reply is consumed but not checked; the stored IsApproved flag is what the
        // test checks.
        results.next();
        assertTrue(server.find("mimeLix", id).get("IsApproved").getAsBoolean());
    }
}
