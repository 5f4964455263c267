/*
 * Hosts ArrowListMenuFragment with one MenuItemWithAction in a bare activity. The test checks that
 * the row shows the item's title and that a click starts SyncActivity carrying the IS_FIRST_SYNC
 * extra.
 */
package app.belrilio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.padma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import productGroup.MenuItem2;
import productGroup.MenuItemWithAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An arrow menu entry opens its screen with its extras. */
@RunWith(RobolectricTestRunner.class)
public class ArrowListMenuTest {

    @Test
    public void aRowTapStartsItsActivityWithItsBundle() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        Bundle extras = new Bundle();
        extras.putBoolean("IS_FIRST_SYNC", true);
        ArrayList<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItemWithAction("Download again", SyncActivity.class, extras));
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ArrowListMenuFragment.newInstance(items, false, true)).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // Measuring, laying out and idling the main looper by hand make the RecyclerView bind its
        // first row. Without these steps getChildAt(0) would have no child to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download again", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        // Robolectric records the started Intent instead of launching anything, and this call
        // reads it back.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("IS_FIRST_SYNC", false));
    }
}
