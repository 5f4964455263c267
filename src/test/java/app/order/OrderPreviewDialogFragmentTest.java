/*
 * Previews a primary order and shows it in OrderPreviewDialogFragment. show() installs a
 * data-binding mapper and fills the activity-scoped OrderPreviewViewModel before showing the
 * dialog and running the main looper. The first test gets the preview from the backend replacement
 * and then checks the rendered lines, totals and the confirm button. The second builds
 * already-priced lines locally and checks only the summed total. Each test starts its own server,
 * which tearDown stops.
 */
package app.order;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.padma.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.binding.OrderDetailsCampaignListItemBinding;
import app.binding.OrderDetailsListItemBinding;
import app.binding.OrderPreviewDialogFragmentBinding;
import app.primaryorder.PrimaryOrderDetailsTask;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's preview of a primary order, shown and confirmed in the preview dialog. */
@RunWith(RobolectricTestRunner.class)
public class OrderPreviewDialogFragmentTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPrimaryOrderIsPreviewedWithItsAmountsAndConfirmed() throws Exception {
        server = Backend.start();
        server.put("product", JsonParser.parseString("{\"Id\":7,\"Name\":\"Soap\",\"TradePrice\":10,\"Vat\":15,"
                + "\"DistributorOrderQuantity\":\"PACK\",\"DistributorPriceFormula\":\"UNIT_X_PRICE\",\"PackSize\":12,\"UnitVolume\":0.5}").getAsJsonObject());
        Backend.signIn("demo", "demo123");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Backend.Results results = new Backend.Results();
        // The same two lines as the other order tests, with Discount and Deleted given explicitly.
        new PrimaryOrderDetailsTask(activity, results).loadDetails(new Gson().fromJson("{\"PrimaryOrderDetailList\":["
                + "{\"Product\":{\"Id\":7},\"Quantity\":2,\"Discount\":0,\"Deleted\":false},{\"Product\":{\"Id\":7},\"Quantity\":1,\"Discount\":0.5,\"Deleted\":false}]}",
                PrimaryOrderDTO.class));
        PrimaryOrderDTO preview = (PrimaryOrderDTO) results.next();

        // ViewModelProvider(activity) returns the same instance that show() fills, because both
        // are scoped to the same activity.
        OrderPreviewViewModel viewModel = new ViewModelProvider(activity).get(OrderPreviewViewModel.class);
        OrderPreviewDialogFragment dialog = show(activity, preview);

        // 2 packs: 24 x 10 + 15 % VAT = 276; 1 pack: 120 less 6, + 17.1 VAT = 131.1
        View root = dialog.requireView();
        // The detail list holds one child view per order line.
        assertEquals(2, ((android.view.ViewGroup) root.findViewById(R.id.layout_order_details_list)).getChildCount());
        assertEquals(407.1, viewModel.getTotalAmount().get(), 0.001);
        // Volume is units times unit volume: 24 × 0.5 + 12 × 0.5 = 18.
        assertEquals(18.0, viewModel.getTotalVolume().get(), 0.001);

        // Confirming must show the summary and close the dialog. Running the looper lets the
        // dismissal go through.
        root.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(viewModel.getSummaryVisible().getValue());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    private static OrderPreviewDialogFragment show(FragmentActivity activity, PrimaryOrderDTO preview) {
        // Maps each layout id to its binding class: the dialog, a detail line, and by default a
        // campaign line. The multi-view variant returns null.
        DataBindingUtil.setDefaultMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                return layoutId == R.layout.order_preview_dialog_fragment ? new OrderPreviewDialogFragmentBinding(component, view)
                        : layoutId == R.layout.order_details_list_item ? new OrderDetailsListItemBinding(component, view)
                        : new OrderDetailsCampaignListItemBinding(component, view);
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                return null;
            }
        });
        OrderPreviewViewModel viewModel = new ViewModelProvider(activity).get(OrderPreviewViewModel.class);
        // The flags and the order are set before the fragment is shown, so its views bind to them
        // when they are created.
        viewModel.setDealerFlag(true);
        viewModel.setDistributorFlag(false);
        viewModel.setOrder(preview);
        OrderPreviewDialogFragment dialog = OrderPreviewDialogFragment.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "preview");
        // Running the looper commits the show transaction and creates the dialog's view before it
        // is returned.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void theTotalSumsTheLinesOfEveryQuantityType() {
        // The server is started only so that tearDown has one to stop. This test neither signs in
        // nor seeds data.
        server = Backend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The template ends at "Product": and each use appends a product object. Each line is
        // therefore two packs of 12 at price 10 with 15 % VAT.
        String line = "{\"Quantity\":2,\"QuantityType\":\"PACK\",\"PriceFormula\":\"UNIT_X_PRICE\",\"Price\":10,\"Vat\":15,"
                + "\"PackSize\":12,\"UnitVolume\":0.5,\"Discount\":0,\"Product\":";
        // Product 8 is ordered by unit, while its line still says PACK. The total must count that
        // line the same as the two PACK lines of product 7.
        show(activity, new Gson().fromJson("{\"PrimaryOrderDetailList\":[" + line + "{\"Id\":7,\"RetailerOrderQuantity\":\"PACK\"}},"
                + line + "{\"Id\":8,\"RetailerOrderQuantity\":\"UNIT\"}}," + line + "{\"Id\":7,\"RetailerOrderQuantity\":\"PACK\"}}]}",
                PrimaryOrderDTO.class));
        // Each line: 24 units x 10 + 15 % VAT = 276
        assertEquals(828.0, new ViewModelProvider(activity).get(OrderPreviewViewModel.class).getTotalAmount().get(), 0.001);
    }
}
