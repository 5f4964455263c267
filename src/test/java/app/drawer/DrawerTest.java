/*
 * Checks that the DrawerStyles ids resolve to the drawer style resources. It also checks that
 * DrawerIndicatorDelegate turns the action bar's home-as-up option on for a drawable and off for
 * null.
 */
package app.drawer;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerStyleIdsAreTheDrawerStyles() {
        assertEquals("DrawerStyle", RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(DrawerStyles.drawerStyle));
        assertEquals("DrawerIndicatorStyle", RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(DrawerStyles.drawerIndicatorStyle));
    }

    @Test
    public void indicatorShowsOnlyWithADrawable() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The anonymous callback overrides nothing, which compiles because the interface requires
        // no method to be implemented.
        DrawerIndicatorDelegate delegate = new DrawerIndicatorDelegate(activity, new DrawerToggleCallback() {
        });
        ActionBar actionBar = activity.getSupportActionBar();
        delegate.setIndicator(new ColorDrawable(), 0);
        // Only the home-as-up bit is compared, so other display options do not affect the check.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        delegate.setIndicator(null, 0);
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
