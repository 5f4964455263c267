/*
 * Shows the stored sites in a plain list and, on open, asks the server once for the site list to
 * replace the stored copy. Data flows one way: the server result is written to SiteStore, and the
 * database's project LiveData calls showProjects, which rebuilds the backing projects list and the
 * adapter's labels in the same order. Row taps read ids from that projects list, so the two must
 * stay aligned by position.
 */
package com.dalveno.generic.ui.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.base.ApiResponse;
import app.base.ResultListener;
import app.binding.SiteListFragmentBinding;
import app.entity.Project;
import app.site.SiteListLoader;
import dbmanager.SiteStore;
import viewmodel.ProjectViewModel;

/**
 * Nav destination dest_site_list (the dashboard's Site entry): the synced sites, refreshed from
 * the server when it opens. A tap opens the site (dest_site_details with site_id); Add site opens
 * dest_site_manage with TYPE 0 (add).
 */
public class SiteListFragment extends Fragment implements ResultListener {
    private SiteListFragmentBinding binding;
    /**
     * Sites in display order; a row position indexes straight into this list.
     */
    private final List<Project> projects = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.site_list_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = view.findViewById(R.id.site_list);
        // The adapter starts empty and is filled only by showProjects.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            Bundle bundle = new Bundle();
            // The position is valid here because showProjects fills projects and the adapter
            // together.
            bundle.putLong("site_id", projects.get(position).getId());
            Navigation.findNavController(view).navigate(R.id.dest_site_details, bundle);
        });
        view.findViewById(R.id.site_add_button).setOnClickListener(button -> {
            Bundle bundle = new Bundle();
            // TYPE 0 is the add mode; SiteManageFragment also treats a missing TYPE as 0.
            bundle.putInt("TYPE", 0);
            Navigation.findNavController(view).navigate(R.id.dest_site_manage, bundle);
        });
        // Observed with the view lifecycle, so updates stop once the view is destroyed. The list
        // is redrawn on each emission, including after the write onResult makes.
        ProjectViewModel.from(database()).getProjects().observe(getViewLifecycleOwner(), this::showProjects);
        SiteListLoader loader = new SiteListLoader(requireContext(), this);
        // Runs without a progress dialog because the stored sites are already on screen.
        loader.setShowProgress(false);
        loader.loadSites();
    }

    private void showProjects(List<Project> synced) {
        // Both lists are cleared before refilling so no stale row stays behind.
        projects.clear();
        projects.addAll(synced);
        adapter.clear();
        for (Project project : synced) {
            // A site named Depot with code D1 shows as "Depot (D1)", and with a null code as
            // "Depot". An empty code still adds " ()".
            adapter.add(project.getName() + (project.getCode() == null ? "" : " (" + project.getCode() + ")"));
        }
    }

    /** The server's list replaces the synced one (an error keeps the synced list). */
    @Override
    public void onResult(ApiResponse response) {
        // Only a List payload counts; an ErrorResponse or any other data leaves the stored sites
        // as they are. isAdded guards the requireActivity call inside database() after the
        // fragment has left.
        if (response.getData() instanceof List && isAdded()) {
            SiteStore store = SiteStore.getInstance(database());
            // Deleting first drops sites the server no longer returns. The elements are passed on
            // as received, without a type check.
            store.deleteAll();
            store.saveAll((List<?>) response.getData());
        }
    }

    private AppDatabase database() {
        return ((DalveNoApplication) requireActivity().getApplication()).getDatabase();
    }
}
