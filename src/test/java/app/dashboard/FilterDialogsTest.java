/*
 * Saves a signed-in user with two markets, which fills the dialogs' market spinners. The test
 * shows each dialog in a bare activity and drives the spinner and buttons. It then reads the
 * outcome from the FilterSharedViewModel scoped to that activity. The main looper is idled after
 * show and after clicks so that fragment transactions and posted work finish.
 */
package app.dashboard;

import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.padma.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dashboard.filter.CollectionFilterDialog;
import app.dashboard.filter.FilterSharedViewModel;
import app.dashboard.filter.SalesTeamFilterDialog;
import app.util.SessionUtils;
import support.QuietSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's filter dialogs hand the picked criteria to the activity-scoped view model. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuietSpinner.class)
public class FilterDialogsTest {
    private AppCompatActivity host;
    private FilterSharedViewModel shared;

    @Before
    public void setUp() {
        // During these tests every DataBindingUtil lookup yields null instead of a generated
        // binding.
        DataBindingUtil.setDefaultMapper(new DataBinderMapper() {
            public ViewDataBinding getDataBinder(DataBindingComponent c, android.view.View view, int layoutId) { return null; }
            public ViewDataBinding getDataBinder(DataBindingComponent c, android.view.View[] views, int layoutId) { return null; }
        });
        SessionUtils.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"Id\":1,\"UserName\":\"demo\",\"MarketList\":[{\"Id\":1,\"MarketName\":\"Dhaka North\"},{\"Id\":2,\"MarketName\":\"Dhaka South\"}]}", UserDTO.class));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // Scoped to the host activity, so this is the same instance the dialogs write to.
        shared = new ViewModelProvider(host).get(FilterSharedViewModel.class);
    }

    @Test
    public void salesTeamFilterAppliesThePickedMarketAsPendingCriteria() {
        SalesTeamFilterDialog dialog = SalesTeamFilterDialog.newInstance();
        dialog.show(host.getSupportFragmentManager(), "filter");
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) dialog.getView().findViewById(R.id.market_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dhaka South", shared.getPendingCriteria().getMarket().getMarketName());
        // Apply stores the pick as pending criteria and raises the applied flag.
        assertTrue(shared.getApplied().getValue());
    }

    @Test
    public void collectionFilterCancelLeavesTheCriteria() {
        CollectionFilterDialog dialog = CollectionFilterDialog.newInstance();
        dialog.show(host.getSupportFragmentManager(), "filter");
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) dialog.getView().findViewById(R.id.market_spinner)).setSelection(1);
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling after a selection leaves the applied criteria unset.
        assertNull(shared.getCriteria());
    }
}
