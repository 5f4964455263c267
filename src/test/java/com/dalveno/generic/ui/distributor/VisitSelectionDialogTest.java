/*
 * Installs a data-binding mapper for the sheet and row layouts, then shows a VisitSelectionDialog
 * built from a distributor and one branch office inside a plain AppCompatActivity. It checks that
 * the distributor row reads "Main branch", that tapping the office row hands that office to the
 * listener, and that the sheet is no longer added afterward. DataBindingUtil's default mapper is
 * static and persists after this test, which is why EngagementDetailsActivityTest resets it.
 */
package com.dalveno.generic.ui.distributor;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.binding.VisitSelectionDialogFragmentBinding;
import app.binding.VisitSelectionDialogListItemBinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Choosing the main branch or a branch office to visit. */
@RunWith(RobolectricTestRunner.class)
public class VisitSelectionDialogTest {
    @Test
    public void aTappedRowIsHandedToTheListenerAndTheSheetCloses() {
        // The app's DataBinderMapperImpl does not compile yet: map this sheet's two layouts here.
        DataBindingUtil.setDefaultMapper(new DataBinderMapper() {
            // Returns a binding only for the sheet layout and its row layout. Any other layout id
            // gets null.
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                return layoutId == R.layout.visit_selection_dialog_fragment ? new VisitSelectionDialogFragmentBinding(component, view)
                        : layoutId == R.layout.visit_selection_dialog_list_item ? new VisitSelectionDialogListItemBinding(component, view) : null;
            }

            // The multi-view overload returns null for every layout id.
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                return null;
            }
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DistributorDTO distributor = new DistributorDTO();
        distributor.setName("Alpha Traders");
        DistributorBranchOfficeDTO office = new DistributorBranchOfficeDTO();
        office.setName("Mirpur office");
        // The list order sets the rows: the distributor is row 0 and is shown as "Main branch",
        // and the office is row 1.
        VisitSelectionDialog dialog = VisitSelectionDialog.newInstance(new ArrayList<>(Arrays.asList(distributor, office)));
        List<Object> chosen = new ArrayList<>();
        // Every selection is appended to chosen, so the assertion reads the first one.
        dialog.setOnSelectListener(chosen::add);
        dialog.show(activity.getSupportFragmentManager(), "visit");
        // Idling the main looper runs the pending fragment transaction, so dialog.getView() is
        // available below.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        // RecyclerView creates its child rows only during a layout pass. Measuring and then laying
        // it out in a 1000 by 2000 box gives room for both rows, so getChildCount() sees 2.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // The row's first child is expected to be the TextView that holds the label.
        assertEquals("Main branch", ((TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        // Idling again lets the dismissal complete before isAdded() is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(office, chosen.get(0));
        assertFalse(dialog.isAdded());
    }
}
