package com.dalveno.generic.ui.project;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.binding.SiteListFragmentBinding;
import app.binding.SiteManageFragmentBinding;
import backend.BackendServer;
import dbmanager.SiteStore;
import support.Backend;

import static org.junit.Assert.assertEquals;

/** The site list and the add/edit screen, hosted as the nav graph hosts them. */
@RunWith(RobolectricTestRunner.class)
public class SiteScreensTest {
    private BackendServer server;
    private final SiteStore sites =
            SiteStore.getInstance(((DalveNoApplication) RuntimeEnvironment.getApplication()).getDatabase());

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        sites.deleteAll();
        // The program's mapper (DataBinderMapperImpl) does not compile yet: these two layouts only.
        DataBindingUtil.setDefaultMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                return layoutId == R.layout.site_list_fragment ? new SiteListFragmentBinding(component, view)
                        : new SiteManageFragmentBinding(component, view);
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FragmentActivity show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private List<ProjectDTO> synced() {
        return sites.getAll(ProjectDTO.class);
    }

    @Test
    public void theSiteListShowsTheSitesSyncedFromTheServer() { // J87
        ListView list = show(new SiteListFragment(), null).findViewById(R.id.site_list);
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Green Tower (S-001)", list.getAdapter().getItem(0));
    }

    @Test
    public void aSiteIsAddedThenEdited() { // J92, J93
        FragmentActivity activity = show(new SiteManageFragment(), null);
        ((EditText) activity.findViewById(R.id.site_name_input)).setText("River Side");
        activity.findViewById(R.id.site_save_button).performClick();
        Backend.await(() -> synced().size() == 1);
        Bundle edit = new Bundle();
        edit.putInt("TYPE", 1);
        edit.putLong("site_id", synced().get(0).getId());
        activity = show(new SiteManageFragment(), edit);
        EditText name = activity.findViewById(R.id.site_name_input);
        Backend.await(() -> name.getText().length() > 0);
        name.setText("River Side 2");
        activity.findViewById(R.id.site_save_button).performClick();
        Backend.await(() -> "River Side 2".equals(synced().get(0).getName()));
        assertEquals("River Side 2", server.find("site", synced().get(0).getId()).get("Name").getAsString());
    }
}
