/*
 * Builds the visit list adapter over two visits, one for a distributor and one for a customer, and
 * checks what a row shows, that filtering narrows the list, and that selection reaches the
 * filtered visit. Filtering runs through the main looper, so the looper is idled before the count
 * is read.
 */
package visit;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.padma.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visits shown in a selectable, filterable list. */
@RunWith(RobolectricTestRunner.class)
public class VisitListAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static VisitDTO visit(String json) {
        return new Gson().fromJson(json, VisitDTO.class);
    }

    @Test
    public void showsFiltersAndSelectsVisits() {
        // Rows are inflated from this context, so the app theme is set first for their theme
        // attributes to resolve.
        context.setTheme(R.style.AppTheme);
        VisitListAdapter adapter = new VisitListAdapter(context, List.of(
                visit("{\"Id\":1,\"VisitFor\":\"DISTRIBUTOR\",\"Distributor\":{\"Name\":\"Alpha Traders\"},\"IsApproved\":true,\"VisitStatus\":{\"Name\":\"Ordered\"}}"),
                visit("{\"Id\":2,\"VisitFor\":\"CUSTOMER\",\"Customer\":{\"CustomerName\":\"Rahim Store\"}}")), true);
        TextView name = adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.tv_name);
        assertEquals("Alpha Traders", name.getText().toString());
        // The first visit is approved, so its status shows as approved rather than its status
        // name.
        assertEquals("Approved", ((TextView) adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.tv_status)).getText().toString());
        adapter.getFilter().filter("rahim");
        // The filter delivers its results on the main looper; idling it applies them before the
        // count is checked.
        ShadowLooper.idleMainLooper();
        // The lowercase query must still match the customer's name, leaving only visit 2.
        assertEquals(1, adapter.getCount());
        assertEquals(Long.valueOf(2), adapter.getItem(0).getId());
        adapter.selectAll(true);
        assertTrue(adapter.getCheckedIds().contains(2L));
    }
}
