/*
 * Provides a form that adds a branch office to the distributor passed in the fragment arguments,
 * tagging it with the device's current location. onActivityCreated creates the view model, loads
 * the distributor into it and connects a GoogleApiClient. Once connected, and if a location
 * permission is held, fused location updates every ten seconds write usable coordinates into the
 * view model. Submitting validates the inputs and sends the office through BranchOfficeAdd with
 * this fragment as listener. onResult then appends the returned office to the distributor's list
 * and stores it with BranchOfficeDao. Location updates and the client are released in onDestroy.
 */
package com.dalveno.generic.ui.distributor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.binding.BranchOfficeAddFragmentBinding;
import app.util.StringUtils;
import app.util.TextFormatter;
import androidx.core.content.ContextCompat;
import app.dao.BranchOfficeDao;
import app.distributor.DistributorViewModel;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.padma.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import distributor3.BranchOfficeAdd;

import java.util.ArrayList;
import java.util.List;

public class BranchOfficeAddFragment extends Fragment implements ResultListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Context context;
    private BranchOfficeAddFragmentBinding binding;
    private DistributorViewModel viewModel;

    /**
     * This is built in setupLocationClient before connect is called, so it is ready by the time
     * onConnected passes it to the fused client.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    /**
     * These stay null until onConnected runs with a location permission held, and the null checks
     * in onDestroy and setupLocationClient rely on that.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = (BranchOfficeAddFragmentBinding) DataBindingUtil.inflate(inflater,
                R.layout.branch_office_add_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to this fragment, so the selected distributor and the captured
        // coordinates last only as long as the fragment does. It must exist before the distributor
        // is loaded into it and before the location client can write coordinates.
        viewModel = new ViewModelProvider(this).get(DistributorViewModel.class);
        binding.setViewModel(viewModel);
        loadDistributorFromArguments();
        setupLocationClient();
        setClickListeners();
        setupDefaults();
    }

    @Override
    public void onResult(ApiResponse response) {
        // Null responses are ignored, and only replies tagged with BranchOfficeAdd.KEY are
        // handled.
        if (response == null) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), BranchOfficeAdd.KEY)) {
            try {
                // An error payload is turned into an exception so it skips both the cache update
                // and the success dialog. The catch only logs, so the user sees no message on
                // failure.
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                DistributorDTO distributorDto = viewModel.getSelectedDistributor();
                // Only a returned branch office is cached. It is appended to the selected
                // distributor's list (created when absent), the list is set back on the
                // distributor, and the whole list is saved with BranchOfficeDao. Any other
                // non-error payload still shows the success dialog without touching the cache.
                if (response.getData() instanceof DistributorBranchOfficeDTO) {
                    DistributorBranchOfficeDTO branchOfficeDTO =
                            (DistributorBranchOfficeDTO) response.getData();
                    List<DistributorBranchOfficeDTO> branchOfficeList =
                            distributorDto.getBranchOfficeList();
                    if (branchOfficeList == null) {
                        branchOfficeList = new ArrayList<>();
                    }
                    branchOfficeList.add(branchOfficeDTO);
                    distributorDto.setBranchOfficeList(branchOfficeList);
                    new BranchOfficeDao(context).saveBranchOffices(branchOfficeList, distributorDto);
                }
                TextFormatter.showDialog(context, binding.getRoot(), R.string.dialog_title_success, R.string.submit_successful);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough here. This fragment never asks for permission
        // itself, so without one no updates start and the coordinates are never set from here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //When permission granted
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // Every location in the batch is applied in order, so the last usable one
                    // wins. A fix with latitude or longitude exactly 0.0 is skipped; for example,
                    // (23.8, 0.0) leaves the previous values in place.
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            if (StringUtils.isNotEqual(latitude, 0.0)
                                    && StringUtils.isNotEqual(longitude, 0.0)) {
                                viewModel.setLatitude(latitude);
                                viewModel.setLongitude(longitude);
                            }
                        }
                    }
                }
            };
            // Updates keep arriving about every ten seconds until onDestroy removes this callback.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) requireActivity()).onFragmentResumed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both null checks cover the cases where onConnected never got a permission or the client
        // was never built.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        //disconnect api client
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

    }

    /**
     * Builds the request body. The distributor is a fresh DTO carrying only the selected
     * distributor's id, not the whole object. The value stored as address comes from the mobile
     * input and the mobile value comes from the address input, which matches the warnings
     * validateInput shows for those two inputs. Name and address are trimmed, while the phone is
     * kept untrimmed and becomes null when empty.
     */
    private DistributorBranchOfficeDTO buildBranchOfficeDto() {
        DistributorDTO distributor = new DistributorDTO();
        if (viewModel.getSelectedDistributor() != null) {
            distributor.setId(viewModel.getSelectedDistributor().getId());
        }
        DistributorBranchOfficeDTO branchOfficeDTO = new DistributorBranchOfficeDTO();
        branchOfficeDTO.setDistributor(distributor);
        String name = StringUtils.trim((viewModel.getNameInput().get()));
        String address = StringUtils.trim((viewModel.getMobileInput().get()));
        String phone = null;
        if (StringUtils.isNotEmpty(viewModel.getAddressInput().get())) {
            phone = viewModel.getAddressInput().get();
        }
        branchOfficeDTO.setName(name);
        branchOfficeDTO.setAddress(address);
        branchOfficeDTO.setMobile(phone);
        // The coordinates are whatever the location callback last wrote into the view model.
        branchOfficeDTO.setLatitude(viewModel.getLatitude());
        branchOfficeDTO.setLongitude(viewModel.getLongitude());
        return branchOfficeDTO;
    }

    private void submitBranchOffice() {
        if (validateInput()) {
            saveBranchOffice();
        }
    }

    private void loadDistributorFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments or without this key, no distributor is selected, and
            // saveBranchOffice will then send nothing.
            if (arguments.containsKey("DISTRIBUTOR_DETAILS_KEY")) {
                DistributorDTO distributor = (DistributorDTO)
                        arguments.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                viewModel.setSelectedDistributor(distributor);
            }
        }
    }

    private void setClickListeners() {
        binding.customerAddIcon.setOnClickListener(v -> onSubmitClicked(v));
    }

    private void setupDefaults() {

    }

    private void setupLocationClient() {
        // A recreated view sets up a new client, so the previous one is released first.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            fusedLocationClient = null;
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        // Both the interval and the fastest interval are 10000 ms at high accuracy, so updates
        // come about every ten seconds and no faster.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(10000L);

        // Create LocationServices API client
        if (context != null) {
            // context comes from onAttach, which runs before onActivityCreated, so it is normally
            // set by now. The client reports connect and failure back to this fragment.
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        if (googleApiClient != null) {
            googleApiClient.connect();
        }

    }

    private void onSubmitClicked(View view) {
        submitBranchOffice();
    }

    private void saveBranchOffice() {
        DistributorBranchOfficeDTO brachOfficeDtO = buildBranchOfficeDto();
        BaseEntityDTO distributor = viewModel.getSelectedDistributor();

        // With no selected distributor, nothing is sent and no feedback is shown. The id is passed
        // to add separately as well as inside the DTO, and the reply returns to onResult through
        // this listener.
        if (distributor != null) {
            BranchOfficeAdd distributorRestProxy = new BranchOfficeAdd(context, this);
            distributorRestProxy.add(brachOfficeDtO, distributor.getId());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message: name,
     * then address (mobile input), then location, then phone (address input) present, then phone
     * length, then leading zero. When numberOfDigits is 0 the length check is off. With 11, the
     * 10-character "0171234567" shows the digit message formatted with 11, while "01712345678"
     * goes on to pass the leading-zero check.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(viewModel.getNameInput().get())) {
            TextFormatter.showMessage(context, R.string.distributor_branch_name_select_warning);
            return false;
        } else if (StringUtils.isEmpty(viewModel.getMobileInput().get())) {
            TextFormatter.showMessage(context, R.string.distributor_branch_address_select_warning);
            return false;
        } else if (StringUtils.isMissingLocation(viewModel.getLatitude(), viewModel.getLongitude())) {
            TextFormatter.showMessage(context, R.string.location_validation);
            return false;
        } else if (StringUtils.isMissingLocation(viewModel.getLatitude(), viewModel.getLongitude())) {
            TextFormatter.showMessage(context, R.string.location_validation);
            return false;
        } else if (StringUtils.isBlank(viewModel.getAddressInput().get())) {
            TextFormatter.showMessage(context, R.string.distributor_branch_phone_select_warning);
            return false;
        } else if (StringUtils.isNotBlank(viewModel.getAddressInput().get())
                && viewModel.getNumberOfDigits() != 0
                && viewModel.getAddressInput().get().length() != viewModel.getNumberOfDigits()) {
            String message = String.format(getResources().getString(R.string.customer_validation_mobile_digit), viewModel.getNumberOfDigits());
            TextFormatter.showTextMessage(context, message);
            return false;
        } else if (StringUtils.isNotBlank(viewModel.getAddressInput().get()) && !viewModel.getAddressInput().get().startsWith("0")) {
            TextFormatter.showMessage(context, R.string.distributor_branch_validation_mobile_number_starts_with);
            return false;
        }

        return true;
    }
}
