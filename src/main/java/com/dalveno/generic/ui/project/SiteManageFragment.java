/*
 * Edits a site's name, code, address and phone in a form, then sends it to the server as a new or
 * changed site. In edit mode the stored site arrives through LiveData and fills the form once.
 * Saving takes two replies in turn: a Long payload starts SiteDetailsLoader, and a ProjectDTO
 * payload is stored and closes the screen. onResult tells these steps apart only by the payload
 * type.
 */
package com.dalveno.generic.ui.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.padma.R;

import java.util.Collections;

import app.base.ApiResponse;
import app.base.ResultListener;
import app.binding.SiteManageFragmentBinding;
import app.entity.Project;
import app.mapper.ProjectMapper;
import app.site.ProjectAdder;
import app.site.ProjectUpdater;
import app.site.SiteDetailsLoader;
import dbmanager.SiteStore;
import viewmodel.ProjectViewModel;

/**
 * Nav destination dest_site_manage: adds a site (TYPE 0) or edits the synced site site_id (TYPE
 * 1, from the site's Manage button). Save sends it through ProjectAdder / ProjectUpdater, then
 * the site as the server keeps it is loaded into the synced sites and the screen goes back.
 */
public class SiteManageFragment extends Fragment implements ResultListener {
    private SiteManageFragmentBinding binding;
    /**
     * Site being edited. It is null in add mode or until the stored site arrives, and save uses it
     * to choose between adding and updating.
     */
    private Project project;
    private EditText name;
    private EditText code;
    private EditText address;
    private EditText mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.site_manage_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        name = view.findViewById(R.id.site_name_input);
        code = view.findViewById(R.id.site_code_input);
        address = view.findViewById(R.id.site_address_input);
        mobile = view.findViewById(R.id.site_mobile_input);
        view.findViewById(R.id.site_save_button).setOnClickListener(button -> save());
        Bundle args = getArguments();
        // Edit mode needs both TYPE 1 and a site_id. In any other case the form stays empty and
        // save adds a new site.
        if (args != null && args.getInt("TYPE", 0) == 1 && args.containsKey("site_id")) {
            ProjectViewModel.from(((DalveNoApplication) requireActivity().getApplication()).getDatabase())
                    .getProject(args.getLong("site_id"))
                    .observe(getViewLifecycleOwner(), this::showProject);
        }
    }

    private void showProject(Project loaded) {
        // Only the first non-null emission fills the form, so later database changes don't
        // overwrite what the user typed.
        if (loaded == null || project != null) return;
        project = loaded;
        name.setText(loaded.getName());
        code.setText(loaded.getCode());
        address.setText(loaded.getAddress());
        mobile.setText(loaded.getPhone());
    }

    private void save() {
        // Name is the only required field, and a name of only whitespace counts as empty.
        if (name.getText().toString().trim().isEmpty()) {
            name.setError(getString(R.string.site_name_required));
            return;
        }
        // Editing starts from the stored site's DTO, so fields the form doesn't show keep whatever
        // ProjectMapper copied; adding starts from a blank DTO.
        ProjectDTO dto = project == null ? new ProjectDTO() : ProjectMapper.toDto(project);
        // All four fields are trimmed. An empty code, address or mobile is sent as an empty
        // string, not null.
        dto.setName(name.getText().toString().trim());
        dto.setCode(code.getText().toString().trim());
        dto.setAddress(address.getText().toString().trim());
        dto.setMobile(mobile.getText().toString().trim());
        if (project == null) {
            new ProjectAdder(requireContext(), this).addProject(dto);
        } else {
            new ProjectUpdater(requireContext(), this).updateProject(dto);
        }
    }

    @Override
    public void onResult(ApiResponse response) {
        // A reply that arrives after the fragment has left is dropped, because both branches below
        // need its activity.
        if (!isAdded()) return;
        if (response.getData() instanceof Long) {
            // The Long is taken as the saved site's id, and the full site is fetched so the stored
            // copy matches the server's.
            new SiteDetailsLoader(requireContext(), this).loadSiteDetails((Long) response.getData());
        } else if (response.getData() instanceof ProjectDTO) {
            // Stored as a one-item list through the same SiteStore saveAll the site list uses,
            // without deleting first.
            SiteStore.getInstance(((DalveNoApplication) requireActivity().getApplication()).getDatabase())
                    .saveAll(Collections.singletonList(response.getData()));
            // The screen closes only once the server's copy is in hand; an error reply matches
            // neither branch, so the form stays open for another try.
            requireActivity().onBackPressed();
        }
    }
}
