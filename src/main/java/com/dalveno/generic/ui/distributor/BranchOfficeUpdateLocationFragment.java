/*
 * Shows and updates the stored location of one branch office passed in the fragment arguments. On
 * start it asks for fine location under request code 1001. Once the permission is held, fused
 * updates every ten seconds on the main looper write the newest fix into the view model and redraw
 * a MapFragment inside customerLayout. Submitting checks the office id and coordinates, copies the
 * coordinates onto the selected office and sends it through BranchOfficeLocationUpdate. onResult
 * then applies those coordinates to the matching office in the distributor's cached list and saves
 * the list with BranchOfficeDao.
 */
package com.dalveno.generic.ui.distributor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.binding.BranchOfficeUpdateLocationFragmentBinding;
import app.util.StringUtils;
import app.util.TextFormatter;
import androidx.core.content.ContextCompat;
import app.dao.BranchOfficeDao;
import app.distributor.DistributorSelection;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.map.MapFragment;
import com.dalveno.padma.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import distributor3.BranchOfficeLocationUpdate;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class BranchOfficeUpdateLocationFragment
        extends Fragment
        implements ResultListener {

    private Context context;
    private BranchOfficeUpdateLocationFragmentBinding binding;
    /**
     * Holds the selected branch office, the distributor and the latest coordinates. onResult,
     * saveBranchOffice and the location callback all share this one instance.
     */
    private DistributorSelection viewModel;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

            binding = (BranchOfficeUpdateLocationFragmentBinding) DataBindingUtil.inflate(inflater,
                    R.layout.branch_office_update_location_fragment, container, false);
            binding.setLifecycleOwner(this);
            return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(DistributorSelection.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The branch office may be null when absent, and validateLocation then refuses
            // submission. A missing distributor is replaced by an empty DTO, so
            // getSelectedDistributor returns an object in onResult whenever arguments were given.
            DistributorBranchOfficeDTO branchOfficeDTO = (DistributorBranchOfficeDTO) arguments.getSerializable("BRANCH_OFFICE");
            DistributorDTO distributor = (DistributorDTO) arguments.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            viewModel.setSelectedBranchOffice(branchOfficeDTO);
            if(distributor==null){
                distributor=new DistributorDTO();
            }
            viewModel.setSelectedDistributor(distributor);
        }
        // This runs after the view model is set because the location callback it creates writes
        // into the view model.
        setupLocationClient();
        setClickListeners();
    }

    @Override
    public void onResult(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), BranchOfficeLocationUpdate.KEY)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The payload is taken as the updated office id when it is a Long. Otherwise id
                // stays null, and since equals(null) is false, no cached entry matches.
                Long id=null;
                if(response.getData() instanceof Long){
                    id=(Long)response.getData();
                }
                 DistributorDTO dto = viewModel.getSelectedDistributor();
                 Collection<DistributorBranchOfficeDTO> branchOfficeList=dto.getBranchOfficeList();
                if(branchOfficeList!=null && viewModel.getSelectedBranchOffice()!=null){
                        Long finalId = id;
                        // peek changes each matching element in place, so newList holds the same
                        // objects as the distributor's list. The whole list is then saved with
                        // BranchOfficeDao.
                        List<DistributorBranchOfficeDTO> newList=branchOfficeList.stream()
                                .peek(branchOffice->updateBranchOfficeLocation(finalId,branchOffice))
                                .collect(Collectors.toList());
                        new BranchOfficeDao(context).saveBranchOffices(newList,dto);
                    }
                // The success dialog shows even when no cached list was updated, but not for an
                // error payload, which is only logged.
                TextFormatter.showDialog(context, binding.getRoot(), R.string.dialog_title_success, R.string.update_successful);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    private boolean hasLocationPermission() {
        // Only fine location counts here, although requestLocationUpdates also accepts coarse.
        // When fine location is missing it asks for it and returns false.
        int permissionState = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 1001. The result comes back to this fragment, which starts updates
            // once the permission is granted.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1001);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission was requested. A denial
        // leaves updates off and the map never appears.
        if (requestCode == 1001 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        }
    }
    private void requestLocationUpdates() {
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(10000);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are delivered on the main looper at high accuracy, about every ten seconds.
            fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    Looper.getMainLooper());
        }
    }
    private void submitLocation() {
        if (validateLocation()) {
            saveBranchOffice();
        }
    }

    private void setClickListeners() {
        binding.customerAddIcon.setOnClickListener(v -> onSubmitClicked(v));
    }
    private void setupLocationClient() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                if (locationResult != null) {
                    // Only the newest fix of the batch is used. Unlike the add screen, 0.0 values
                    // are not filtered here, and every update rebuilds the map.
                    Location location = locationResult.getLastLocation();

                    Double latitude = location.getLatitude();
                    Double longitude = location.getLongitude();

                    viewModel.setLatitude(latitude);
                    viewModel.setLongitude(longitude);

                    showMap();
                }
            }
        };
        if(hasLocationPermission()) {
            requestLocationUpdates();
        }
    }
    private void onSubmitClicked(View view) {
        submitLocation();
    }

    private void updateBranchOfficeLocation(Long id,DistributorBranchOfficeDTO branchOffice) {
        // Copies the coordinates from the selected branch office, which saveBranchOffice already
        // set to the submitted values. Entries that do not match pass through unchanged.
        if(branchOffice.getId().equals(id)){
            branchOffice.setLatitude(viewModel.getSelectedBranchOffice().getLatitude());
            branchOffice.setLongitude(viewModel.getSelectedBranchOffice().getLongitude());
        }
    }
    private void showMap() {
        MapFragment mapFragment = MapFragment.newInstance(
                viewModel.getLatitude(),
                viewModel.getLongitude()
                 );
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        // replace drops the previous map, so only one MapFragment sits in customerLayout.
        // commitAllowingStateLoss keeps a late location callback from throwing once the state has
        // been saved.
        fragmentTransaction.replace(binding.customerLayout.getId(), mapFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void saveBranchOffice() {
        DistributorBranchOfficeDTO location = viewModel.getSelectedBranchOffice();
        // The selected office object is changed in place, so the coordinates sent here are the
        // same ones onResult later copies into the cache.
        if (location != null) {
            location.setId(viewModel.getSelectedBranchOffice().getId());
            location.setLatitude(viewModel.getLatitude());
            location.setLongitude(viewModel.getLongitude());
            BranchOfficeLocationUpdate locationUpdate = new BranchOfficeLocationUpdate(context, BranchOfficeUpdateLocationFragment.this);
            viewModel.setSelectedBranchOffice(location);
            locationUpdate.update(location);
        }
    }

    private boolean validateLocation() {
        // Requires a branch office with an id, then coordinates in the view model. A failed check
        // shows its message and nothing is sent.
        if (viewModel.getSelectedBranchOffice() == null || viewModel.getSelectedBranchOffice().getId() == null) {
            TextFormatter.showMessage(context, R.string.id_validation);
            return false;
        } else if (StringUtils.isMissingLocation(viewModel.getLatitude(), viewModel.getLongitude())) {
            TextFormatter.showMessage(context, R.string.location_validation);
            return false;
        }
        return true;
    }
}
