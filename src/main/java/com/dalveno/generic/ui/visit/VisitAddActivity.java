/*
 * Runs the screen where a user records a visit for a distributor, a customer or a project. Launch
 * extras fill the screen's fields. Four view-model LiveData streams then redraw the purpose
 * checkboxes, the per-purpose count labels and the generated field inputs. The value typed or
 * picked for each field goes into the view model's extras, keyed by field item. On submit the
 * screen validates, uploads pending files one at a time, then the audio recording, and finally
 * builds an EngagementDTO. That DTO goes to one of three submitters, whose answer comes back
 * through onResult, or is stored locally as JSON through EngagementDao. Check-out coordinates come
 * from fused location updates; check-in time and coordinates come from the comma-separated
 * "PREF_ENGAGEMENT" preference, or from the saved engagement when the screen is reopened from the
 * offline list.
 */
package com.dalveno.generic.ui.visit;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import app.binding.BooleanInputLayoutBinding;
import app.binding.DateInputLayoutBinding;
import app.binding.DateListItemBinding;
import app.binding.FileLayoutBinding;
import app.binding.ImageAddLayoutBinding;
import app.binding.TextInputLayoutBinding;
import app.binding.VisitTypeTitleLayoutBinding;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorContactPersonDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.dto.VisitFieldDTO;
import com.dalveno.generic.dto.VisitImageDTO;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;
import com.dalveno.generic.ui.distributor.DistributorAddContactPersonActivity;
import com.dalveno.padma.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;

import app.mapper.ProjectMapper;
import converter.VisitFieldConverter;
import converter.VisitStatusConverter;

import app.engagement.EngagementSubmitter;

import app.dao.EngagementDao;
import app.dao.ZaltaRoRepository;

import data.CustomerApi;
import data.DistanceInfo;
import app.entity.Project;
import data.VisitFieldItem;

import engagement.EngagementAddTask;

import app.util.DateUtils;
import app.util.PrefsUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import model.AppSetting;
import model.FieldType;
import model.VisitFor;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import productGroup.FileFieldValue;
import productGroup.ImageFieldValue;
import productGroup.VisitSummaryRequest;

import projectengagement.ProjectEngagementSubmitter;

import upload.VisitConstants;

import util.DocumentPicker;
import util.FilePickerListener;
import app.util.ImagePicker;
import app.util.ImagePickerListener;
import app.util.PathUtils;
import app.util.PreferenceUtil;
import app.util.SessionUtils;

import visit.VisitFilterParams;
import visit.VisitViewModel;

/**
 * add visit view
 */
public class VisitAddActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultListener {

    /**
     * SELECT_PICTURE, REQUEST_DOCUMENT_PICK, REQUEST_IMAGE_CAPTURE, REQUEST_CONTACT_ADD and
     * REQUEST_VISIT_REFRESH are the request codes that onActivityResult branches on.
     * REQUEST_CONTACT_ADD is also the code used to launch the contact person screen.
     */
    private static final int SELECT_PICTURE = 902;
    private static final int REQUEST_DOCUMENT_PICK = 951;
    private static final int REQUEST_IMAGE_CAPTURE = 901;
    private static final int REQUEST_CONTACT_ADD = 1024;
    private static final int REQUEST_VISIT_REFRESH = 2004;
    /**
     * Handed to startResolutionForResult when the location settings check reports that the user
     * must change a setting.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 104;

    /**
     * Holds the shared state of the screen: the selected purpose instances (items), a count per
     * purpose id, the field groups per purpose instance, the field values (extras), and the
     * checkbox and chip registered for each purpose id. It is created in onCreateViewModel and
     * outlives a recreated screen.
     */
    private VisitViewModel viewModel;
    /**
     * Container for the generated field inputs. renderFields rebuilds it and showVisitTypes clears
     * it whenever the purpose selection changes.
     */
    private LinearLayout fieldsLayout;
    /**
     * High-accuracy request with a 10-second interval. The same request drives both the location
     * updates and the settings check in requestLocationSettings.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;

    /**
     * Read from the "VISIT_FOR" extra and compared with the VisitFor names in submitEngagement to
     * choose the distributor, customer or project path.
     */
    private String visitFor;
    private DistributorDTO distributor;
    private CustomerDTO customer;
    private Project project;
    private DistributorBranchOfficeDTO distributorBranchOffice;
    /**
     * Check-in coordinates are filled only when the screen opens from the offline list.
     * buildVisitDto reads them instead of the draft preference in that case.
     */
    private double checkInLatitude;
    private double checkInLongitude;
    /**
     * Check-out coordinates are copied from the current location each time an engagement or visit
     * DTO is built.
     */
    private double checkOutLatitude;
    private double checkOutLongitude;
    /**
     * Last fused-location fix. Until the first onLocationChanged call it stays 0.0, so a check-out
     * location built before then is 0,0.
     */
    private Double currentLatitude = 0.0;
    private Double currentLongitude = 0.0;

    private Button submitButton;
    private Button nothingToSubmitButton;
    private EditText descriptionEditText;
    private LinearLayout contactPersonLayout;
    private LinearLayout followUpLayout;
    private LinearLayout purposeLayout;
    private LinearLayout purposeCountLayout;
    private ImageView dateImageView;
    private Button addContactPersonButton;
    private TextInputLayout descriptionInputLayout;
    private Button saveButton;
    private Button discardButton;
    private LinearLayout saveOrSubmitLayout;
    /**
     * Copied into the engagement's follow-up flag in buildEngagementDto.
     */
    private boolean isFollowUp;
    /**
     * True when the screen edits an engagement stored locally. It decides which DTO is submitted
     * or saved and where the check-in location comes from.
     */
    private boolean fromOfflineList;

    /**
     * Engagement handed in through "VISIT_DETAILS_KEY". It is the source for restoring the note,
     * follow-up dates, field values, contact persons and purpose selection.
     */
    private EngagementDTO engagement;
    /**
     * Saved field values flattened from every visit of the engagement. restoreVisitFieldValues
     * removes each one as it hands it to a field.
     */
    private List<VisitFieldDTO> visitFields;
    /**
     * Contact persons the user has ticked. validateVisit requires at least one.
     * createContactPersonCheckBox may point this at the engagement's own list, and
     * updateContactPersons then adds to or removes from that same list object.
     */
    private List<DistributorContactPersonDTO> contactPersonList;
    /**
     * Follow-up dates chosen in showDatePicker, which never adds a second date on a day already
     * present.
     */
    private List<Calendar> followUpDates;
    /**
     * One LocationDTO reused by buildVisitDto, so every VisitDTO built in a pass refers to the
     * same check-out object.
     */
    private LocationDTO checkOutLocation;
    /**
     * The same list instance is set as the image list of every VisitDTO built.
     */
    private final List<VisitImageDTO> imageList = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    // boolean section
    private boolean nothingToSubmit;
    /**
     * Read from AppSetting.SAVE_ENGAGEMENT. When true, submitting skips the file and audio uploads
     * and stores the engagement locally instead of sending it.
     */
    private boolean saveEngagement;
    /**
     * Guard so that only one location settings check is in flight. It is reset on a SUCCESS result
     * or when the window regains focus.
     */
    private boolean settingsRequested = false;
    /**
     * Set by the nothing-to-submit path. buildEngagementDto then leaves the visit info list unset.
     */
    private boolean skipVisitInfo = false;

    /**
     * Local row id of a stored engagement, with -1 meaning none. It picks update or insert in
     * saveEngagementDraft and which row is deleted after a successful submit or discard.
     */
    private Long engagementDataId = -1L;

    // helper section
    private ImagePicker imagePicker;
    private DocumentPicker documentPicker;
    /**
     * Rebuilt by collectVisitFields. Its keys are the purpose objects held by each field item, and
     * buildVisitInfoList looks them up with the selected purpose objects.
     */
    private final Map<DistanceInfo, List<VisitFieldDTO>> fieldsByVisitType = new HashMap<>();

    /**
     * Set to "PREF_ENGAGEMENT" just before that preference is removed after a save or submit.
     */
    String draftPreferenceKey = "";
    /**
     * Holds the local audio path first. After a successful upload it is replaced by the uploaded
     * document id as a string, which submitEngagement then puts on the engagement.
     */
    String audioRecording = null;

    @Nullable
    private View createVisitTypeTitleView(DistanceInfo distanceInfo) {
        if (distanceInfo == null) return null;

        VisitTypeTitleLayoutBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(this), R.layout.visit_type_title_layout, null, false);

        binding.setTitle(distanceInfo.getName());

        binding.btnRemove.setOnClickListener(v -> this.removePurpose(distanceInfo, v));

        return binding.getRoot();
    }

    private void setupLocationClient() {
        // Builds the request and starts connecting. Location updates begin in onConnected once the
        // client is connected and a location permission is granted.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);

        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();
    }

    /**
     * read variables from intent
     */
    @Override
    protected void onReadExtras() {
        // Reads launch extras before the first render. viewModel is used here, so
        // onCreateViewModel must already have run.
        super.onReadExtras();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            visitFor = bundle.getString("VISIT_FOR", "");
            viewModel.setVisitFor(visitFor);
            distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            distributorBranchOffice = (DistributorBranchOfficeDTO) bundle.getSerializable("SELECTED_BRANCH");
            customer = (CustomerDTO) bundle.getSerializable("CUSTOMER_DETAILS_KEY");
            project = (Project) bundle.getSerializable("site");
            isFollowUp = bundle.getBoolean("IS_FOLLOW_UP", false);
            engagement = (EngagementDTO) bundle.getSerializable("VISIT_DETAILS_KEY");
            engagementDataId = bundle.getLong("ENGAGEMENT_DATA_ID", -1L);
            fromOfflineList = bundle.getBoolean("FROM_OFFLINE_VISIT_LIST", false);

            // When reopened from the offline list, the distributor and check-in coordinates come
            // from the saved engagement and its first visit, overriding the extras. A missing
            // check-in location leaves both coordinates at 0.
            if (fromOfflineList && engagement != null && StringUtils.isNotEmpty(engagement.getVisitInfoList())) {
                VisitDTO firstVisit = engagement.getVisitInfoList().get(0);
                if (firstVisit != null) {
                    distributor = engagement.getDistributor();
                    LocationDTO checkInLatLng = firstVisit.getCheckInLocation();
                    if (checkInLatLng != null) {
                        checkInLatitude = checkInLatLng.getLatitude();
                        checkInLongitude = checkInLatLng.getLongitude();
                    }
                }
            }

        }
        // Starts loading the available purposes and the summaries. Their observers, set in
        // observeLiveData, draw the purpose rows once data arrives, even when there were no
        // extras.
        viewModel.loadVisits();
        viewModel.loadSummaries();

    }

    /**
     * Update button visibility
     */
    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        // Shows the save/submit layout or the discard button by how old a reopened offline
        // engagement is.
        updateSaveButtonsVisibility();
        // Because loadSettings sets nothingToSubmit to true, this call passes false for the
        // nothing-to-submit button.
        setViewVisibility(nothingToSubmitButton, !nothingToSubmit);
    }

    /**
     * set activity view
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_visit_add);
    }

    /**
     * Populate views with existing data
     */
    @Override
    protected void populateViews() {
        // Order matters here. Contact checkboxes are built first, then the description is flagged
        // as required, and then fillFromEngagement may fill the note. Setting that text fires the
        // description watcher, which clears the error again.
        super.populateViews();
        showContactPersons();
        showContactPersonError();
        fillFromEngagement();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Location updates are removed only while connected, because the fused API needs a
        // connected client for that call. The client is disconnected in either case.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        // The view model outlives a recreated screen: it lets go of this screen's views.
        viewModel.getCheckBoxes().clear();
        viewModel.getChips().clear();
        super.onDestroy();
    }

    /**
     * initialize all views
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Binds the views used by the rest of the screen. The spinner and main body layout are
        // looked up but not kept in fields.
        fieldsLayout = findViewById(R.id.ll_field);
        submitButton = findViewById(R.id.btn_visit_submit);
        nothingToSubmitButton = findViewById(R.id.btn_nothing_to_submit);
        Spinner spinner = findViewById(R.id.spinner_visit_status);
        descriptionEditText = findViewById(R.id.et_visit_description);
        LinearLayout mainBodyLayout = findViewById(R.id.ll_main_body);
        contactPersonLayout = findViewById(R.id.ll_contact_person_data);
        followUpLayout = findViewById(R.id.ll_follow_up_data);
        purposeLayout = findViewById(R.id.ll_visit_purpose_data);
        purposeCountLayout = findViewById(R.id.ll_visit_purpose_count);
        dateImageView = findViewById(R.id.iv_date);
        addContactPersonButton = findViewById(R.id.btn_contact_person_add);
        descriptionInputLayout = findViewById(R.id.text_input_description);
        saveOrSubmitLayout = findViewById(R.id.ll_save_or_submit);
        saveButton = findViewById(R.id.btn_visit_save);
        discardButton = findViewById(R.id.btn_discard);
    }

    /**
     * attach listeners
     */
    @Override
    protected void setListeners() {
        super.setListeners();

        // Submit button listener
        submitButton.setOnClickListener(this::onSubmitButtonClick);

        // Nothing to submit button listener
        nothingToSubmitButton.setOnClickListener(this::onSkipSubmitClick);

        // Discard button listener
        discardButton.setOnClickListener(this::onDiscardButtonClick);

        // Date input field listener
        dateImageView.setOnClickListener(this::onDateButtonClick);

        // Add contact person button
        addContactPersonButton.setOnClickListener(this::onContactPersonAddClick);

        // Save button click listener
        saveButton.setOnClickListener(this::onSaveButtonClick);

        // Description field listener
        descriptionEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the nothing-to-submit button on every keystroke. This has no effect
                // while nothingToSubmit is true.
                updateSubmitButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The required-field error stays shown for as long as the description is empty and
                // disappears as soon as any text is present.
                if (!TextUtils.isEmpty(s)) {
                    descriptionInputLayout.setError(null);
                } else {
                    descriptionInputLayout.setError(
                            getResources().getString(R.string.visit_required_field));
                }
            }
        });
    }

    private void onSubmitButtonClick(View view) {
        submitVisit();
    }

    private void onSkipSubmitClick(View view) {
        skipVisitInfoAndSubmit();
    }

    private void onDiscardButtonClick(View view) {
        discardDraft();
    }

    /**
     * The date icon opens the follow-up date picker, not a field date picker.
     */
    private void onDateButtonClick(View view) {
        onFollowUpAddClick();
    }

    private void onContactPersonAddClick(View view) {
        openContactPersonPicker();
    }

    private void onSaveButtonClick(View view) {
        saveDraft();
    }

    /**
     * Load preferences
     */
    @Override
    protected void loadSettings() {
        super.loadSettings();
        // Always true here, whatever the stored settings hold.
        nothingToSubmit = true;
        // Defaults to false, which makes submit go through the upload path and the server
        // submitters.
        saveEngagement = PreferenceUtil.getBoolean(this, AppSetting.SAVE_ENGAGEMENT, false);

    }

    /**
     * Launch document picker.
     *
     * @param listener Document picker listener.
     */
    private void launchFilePicker(FilePickerListener listener, View view) {
        // The picked file reaches the listener through DocumentPicker. The activity forwards
        // REQUEST_DOCUMENT_PICK results to documentPicker.handleDocumentResult. The view argument
        // is not used.
        documentPicker.pickDocument(listener);
    }

    /**
     * render visit fields
     *
     * @param visitFieldItemList visit field list
     */
    private void renderFields(List<VisitFieldItem> visitFieldItemList) {
        // Starts from a copy of the selected purposes. One matching entry is removed for each
        // header drawn, so whatever remains at the end is a purpose with no fields, which still
        // gets a header.
        List<DistanceInfo> purposeList = new ArrayList<>();
        List<DistanceInfo> selectedPurpose = viewModel.getItems().getValue();

        if (selectedPurpose != null) {
            purposeList.addAll(selectedPurpose);
        }

        // Clears the old inputs and the remembered field list before redrawing, so an empty field
        // list leaves validateVisit with no fields to check.
        fieldsLayout.removeAllViews();
        viewModel.setSelectedItems(null);
        if (StringUtils.isNotEmpty(visitFieldItemList)) {
            // Replaces the incoming template fields with per-instance copies grouped by purpose,
            // so two instances of one purpose each get their own inputs.
            visitFieldItemList = syncEngagementFields(visitFieldItemList);
            // Saved values are put into the extras before the inputs are inflated, so each input
            // shows its restored value.
            restoreVisitFieldValues(visitFieldItemList);
            // validateVisit, uploadPendingFiles and collectVisitFields all read this list.
            viewModel.setSelectedItems(visitFieldItemList);

            DistanceInfo currentDistance = null;

            for (VisitFieldItem item : visitFieldItemList) {
                if (item == null) continue;

                // A new header starts whenever the purpose changes between consecutive items. This
                // works because collectAllEngagementFields emits each group's fields together. For
                // example, items A-f1, A-f2, B-f1 produce headers for A and then B.
                if (!item.getVisitType().equals(currentDistance)) {
                    currentDistance = item.getVisitType();

                    if (item.getVisitType() != null) {
                        purposeList.remove(item.getVisitType());
                        fieldsLayout.addView(createVisitTypeTitleView(item.getVisitType()));
                    }
                }

                // Input chosen by the type string. IMAGE and CAMERA both use the image input with
                // a flag. DATE allows any day, PREVIOUS_DATE keeps the pick at or before now, and
                // FUTURE_DATE keeps it at or after now. Every other type, including LONG and
                // DOUBLE, becomes a text input.
                if (StringUtils.isEqual(item.getType(), FieldType.IMAGE.getName())) {
                    addImageInput(item, true);
                } else if (StringUtils.isEqual(item.getType(), FieldType.FILE.getName())) {
                    addFileInput(item);
                } else if (StringUtils.isEqual(item.getType(), FieldType.BOOLEAN.getName())) {
                    addBooleanInput(item);
                } else if (StringUtils.isEqual(item.getType(), FieldType.CAMERA.getName())) {
                    addImageInput(item, false);
                } else if (StringUtils.isEqual(item.getType(), FieldType.DATE.getName())) {
                    addDateInput(item, true, false);
                } else if (StringUtils.isEqual(item.getType(), FieldType.PREVIOUS_DATE.getName())) {
                    addDateInput(item, false, false);
                } else if (StringUtils.isEqual(item.getType(), FieldType.FUTURE_DATE.getName())) {
                    addDateInput(item, false, true);
                } else {
                    addTextInput(item);
                }

            }
        }

        // Selected purposes that produced no fields still get a title view, so the user can remove
        // them.
        if (!purposeList.isEmpty()) {
            for (DistanceInfo distanceInfo : purposeList) {
                if (distanceInfo == null) continue;
                fieldsLayout.addView(createVisitTypeTitleView(distanceInfo));
            }
        }
    }

    private void renderVisitPurposes(List<DistanceInfo> distanceInfoList) {

        // Redraws one checkbox row for each available purpose every time the purpose list emits.
        // The divider is 15 pixels tall.
        purposeLayout.removeAllViews();

        if (StringUtils.isNotEmpty(distanceInfoList)) {
            View divider = new View(this);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15));
            purposeLayout.addView(divider);

            for (DistanceInfo distanceInfo : distanceInfoList) {
                View visitTypeView = createVisitPurposeRow(distanceInfo);
                purposeLayout.addView(visitTypeView);
            }
        }
    }

    private View createVisitPurposeRow(DistanceInfo distanceInfo) {
        // Builds one purpose row and, when an engagement is being edited, seeds the selection and
        // counts from its visits. A null purpose gives an empty row with no layout params.
        LinearLayout rowLayout = new LinearLayout(this);
        LinearLayout.LayoutParams visitTypeRowLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        visitTypeRowLayoutParams.setMargins(0, 0, 10, 0);

        if (distanceInfo != null) {
            rowLayout.setLayoutParams(visitTypeRowLayoutParams);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            MaterialCheckBox checkBox = new MaterialCheckBox(this);
            checkBox.setText(distanceInfo.getName());
            rowLayout.addView(checkBox);

            Chip addMoreChip = createAddMoreChip(distanceInfo);
            addMoreChip.setVisibility(View.GONE);
            rowLayout.addView(addMoreChip);

            // items may be the very list held by the LiveData. It is changed in place and passed
            // back to setItems further down.
            List<DistanceInfo> items = viewModel.getItems().getValue();
            if (items == null) {
                items = new ArrayList<>();
            }

            Set<Long> addedPurposes = new HashSet<>();
            // True when this purpose id is already selected, for example when the rows are redrawn
            // after the list re-emits. Then the box is only re-ticked and nothing is added or
            // counted again.
            boolean alreadyRestored = items.stream().anyMatch(i -> i.getId().equals(distanceInfo.getId()));

            if (engagement != null && StringUtils.isNotEmpty(engagement.getVisitInfoList())) {
                // Each visit of this purpose adds one instance: the original first, then a copy
                // for each further visit. For two visits of purpose 7, the first render adds the
                // original and a copy with count 2, and a later render keeps the count at 2.
                for (VisitDTO visitDto : engagement.getVisitInfoList()) {
                    if (visitDto.getVisitType() == null || !distanceInfo.getId().equals(visitDto.getVisitType().getId())) {
                        continue;
                    }

                    if (alreadyRestored) {
                        // Items and counts already hold this purpose from an earlier render.
                    } else if (addedPurposes.contains(visitDto.getVisitType().getId())) {
                        // There is already an item for this purpose, so this is another item
                        items.add(copyVisitType(distanceInfo));
                    } else {
                        items.add(distanceInfo);
                    }

                    addedPurposes.add(visitDto.getVisitType().getId());
                    checkBox.setChecked(true);
                    addMoreChip.setVisibility(View.VISIBLE);

                    Map<Long, Integer> countMap = viewModel.getCounts();
                    Integer count = countMap.get(visitDto.getVisitType().getId());
                    if (count == null) {
                        count = 0;
                    }

                    if (!alreadyRestored) {
                        count += 1;
                    }
                    countMap.put(visitDto.getVisitType().getId(), count);
                    viewModel.setCounts(countMap);
                }

                // Publishing the items fires the observers that redraw the count labels and
                // trigger the field rebuild.
                viewModel.setItems(items);
            }

            checkBox.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> {
                        // isPressed limits this to user taps. setChecked calls from restoring or
                        // from decrementPurposeCount do not change the selection.
                        if (buttonView.isPressed()) {
                            updateVisitTypeSelection(distanceInfo, isChecked);
                            addMoreChip.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                    });

            checkBox.setPadding(5, 5, 20, 5);
            // Registered by id so decrementPurposeCount can untick the box. onDestroy clears these
            // references.
            viewModel.putCheckBox(distanceInfo.getId(), checkBox);
        }
        return rowLayout;
    }

    private Chip createAddMoreChip(DistanceInfo distanceInfo) {
        // Tapping the chip adds another instance of this purpose. The chip is registered by id so
        // decrementPurposeCount can hide it.
        Chip addMoreChip = new Chip(this);
        addMoreChip.setChipBackgroundColorResource(R.color.colorPrimary);
        addMoreChip.setText(getResources().getString(R.string.common_add_more));
        addMoreChip.setChipIcon(ContextCompat.getDrawable(this, R.drawable.ic_add_circle));
        addMoreChip.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        addMoreChip.setChipIconTintResource(R.color.colorWhite);
        addMoreChip.setOnClickListener(v -> addPurposeCount(distanceInfo, v));
        viewModel.putChip(distanceInfo.getId(), addMoreChip);
        return addMoreChip;
    }

    private void observeVisitPurposes(LiveData<List<DistanceInfo>> visitTypeList) {
        // Available purposes come from viewModel.getVisits and are redrawn as rows on each
        // emission.
        visitTypeList.observe(this, this::renderVisitPurposes);
    }

    private void updateVisitTypeSelection(DistanceInfo distanceInfo, boolean isChecked) {
        // A tick appends this purpose and raises its count by one. An untick drops every field
        // group and every selected instance with this id and sets the count to 0.
        List<DistanceInfo> selectedItems = viewModel.getItems().getValue();
        int newCount = 0;

        if (distanceInfo == null) return;

        if (isChecked) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }

            selectedItems.add(distanceInfo);
            Map<Long, Integer> countMap = viewModel.getCounts();
            Integer count = countMap.get(distanceInfo.getId());
            if (count == null) {
                count = 0;
            }

            newCount = count + 1;
            countMap.put(distanceInfo.getId(), newCount);
            viewModel.setCounts(countMap);
        } else {

            // Removes entries from the map that getItemsByGroup returns, matching by id so the
            // groups of copies go as well.
            viewModel.getItemsByGroup().entrySet().removeIf(
                    entry -> matchesPurpose(distanceInfo, entry)
            );

            if (selectedItems != null) {
                selectedItems = removeVisitType(selectedItems, distanceInfo);
            }

            Map<Long, Integer> countMap = viewModel.getCounts();
            // newCount is still 0 on this branch, so an untick resets the count no matter how many
            // instances there were.
            countMap.put(distanceInfo.getId(), newCount);
            viewModel.setCounts(countMap);
        }

        viewModel.setItems(selectedItems);
    }

    /**
     * Removes by id rather than by object, so the copies made by copyVisitType are removed
     * together with the original. The list is changed in place and returned.
     */
    private List<DistanceInfo> removeVisitType(List<DistanceInfo> distanceInfoList, DistanceInfo distanceInfo) {
        if (distanceInfoList != null) {
            Iterator<DistanceInfo> iterator = distanceInfoList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId().equals(distanceInfo.getId())) {
                    iterator.remove();
                }
            }
        }
        return distanceInfoList;
    }

    private static boolean matchesPurpose(DistanceInfo purpose, Map.Entry<DistanceInfo, List<VisitFieldItem>> entry) {
        return entry.getKey().getId().equals(purpose.getId());
    }

    /**
     * Another instance of the same purpose: a new object carrying the same id, description, code,
     * sequence, status and name.
     */
    private DistanceInfo copyVisitType(DistanceInfo distanceInfo) {
        DistanceInfo newDistanceInfo = new DistanceInfo();
        newDistanceInfo.setId(distanceInfo.getId());
        newDistanceInfo.setDescription(distanceInfo.getDescription());
        newDistanceInfo.setCode(distanceInfo.getCode());
        newDistanceInfo.setSequence(distanceInfo.getSequence());
        newDistanceInfo.setStatus(distanceInfo.getStatus());
        newDistanceInfo.setName(distanceInfo.getName());
        return newDistanceInfo;
    }

    private void addPurposeCount(DistanceInfo distanceInfo, View view) {
        // Adds an instance only when a purpose with this id is already selected; otherwise the
        // items are published unchanged. For example, a count of 1 becomes 2 after one tap, and a
        // copy is appended. When nothing has been selected yet, a toast asks the user to pick a
        // purpose.
        List<DistanceInfo> purposes = viewModel.getItems().getValue();
        if (purposes != null) {
            boolean purposeChecked = purposes.stream()
                    .anyMatch(i -> i.getId().equals(distanceInfo.getId()));

            if (purposeChecked) {
                purposes.add(copyVisitType(distanceInfo));
                Map<Long, Integer> countMap = viewModel.getCounts();
                Integer count = countMap.get(distanceInfo.getId());
                if (count == null) {
                    count = 0;
                }

                count += 1;
                countMap.put(distanceInfo.getId(), count);
                viewModel.setCounts(countMap);
            }
            viewModel.setItems(purposes);
        } else {
            TextFormatter.showToast(this, getResources().getString(R.string.validation_please_select_purpose));
        }
    }

    private void removePurpose(DistanceInfo distanceInfo, View view) {
        // Removes one instance: the first list entry equal to the header's purpose, its count step
        // and its field group, then publishes the list.
        List<DistanceInfo> purposes = viewModel.getItems().getValue();
        if (!StringUtils.isNotEmpty(purposes)) {
            TextFormatter.showToast(this, getResources().getString(R.string.validation_please_select_purpose));
        } else {
            purposes.remove(distanceInfo);
        }

        decrementPurposeCount(distanceInfo);
        viewModel.removeGroup(distanceInfo);
        viewModel.setItems(purposes);
    }

    private void decrementPurposeCount(DistanceInfo distanceInfo) {
        // Steps the count down by one and clears the row when it reaches zero. A count of 2
        // becomes 1 and the box stays ticked; a count of 1 becomes 0, the box is unticked and the
        // chip hidden. A missing count also clears the row.
        Map<Long, Integer> countMap = viewModel.getCounts();
        Integer count = countMap.get(distanceInfo.getId());
        if (count != null && count > 0) {
            count--;
            countMap.put(distanceInfo.getId(), count);
            viewModel.setCounts(countMap);
        }

        if (count == null || count == 0) {
            MaterialCheckBox checkBox = viewModel.getCheckBoxes().get(distanceInfo.getId());
            if (checkBox != null) {
                // A programmatic untick is not a press, so the checkbox listener does not call
                // updateVisitTypeSelection again.
                checkBox.setChecked(false);
            }

            Chip addMoreChip = viewModel.getChips().get(distanceInfo.getId());
            if (addMoreChip != null) {
                addMoreChip.setVisibility(View.GONE);
            }
        }
    }

    private void renderPurposeCounts(List<DistanceInfo> purposeList) {
        // One label for each id in the counts map that also appears in the given list. Ids not in
        // the list are skipped, while a count of 0 still gets a label. When several instances
        // share an id, the last one's name is used.
        purposeCountLayout.removeAllViews();
        Map<Long, DistanceInfo> purposes = new HashMap<>();
        if (purposeList != null) {
            for (DistanceInfo info : purposeList) {
                purposes.put(info.getId(), info);
            }
        }

        if (!viewModel.getCounts().keySet().isEmpty()) {
            for (Long id : viewModel.getCounts().keySet()) {
                Integer count = viewModel.getCounts().get(id);
                if (count == null) continue;

                String name;
                DistanceInfo info = purposes.get(id);

                if (info != null) {
                    name = info.getName();
                } else {
                    continue;
                }
                TextView textView = createPurposeCountView(name, count);
                purposeCountLayout.addView(textView);
            }
        }
    }

    private TextView createPurposeCountView(String name, int count) {
        // The text comes from the common_name_and_count_tv format, filled with the name and the
        // formatted count. The margins are 10 pixels on each side.
        TextView textView = new TextView(this);
        String message = TextFormatter.formatStrings(this, R.string.common_name_and_count_tv,
                name, TextFormatter.formatCount(this, count));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        textView.setLayoutParams(layoutParams);
        textView.setText(message);
        return textView;
    }

    private void addFileInput(VisitFieldItem visitFieldItem) {
        // A FileFieldValue already in the extras fills the name, selected flag and description
        // when the input is built.
        if (visitFieldItem == null) return;
        FileLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.file_layout, fieldsLayout, false);
        binding.setTitle(visitFieldItem.getName());
        binding.setEditable(true);
        binding.setRequired(visitFieldItem.getRequired());
        Object extra = viewModel.getExtra(visitFieldItem);
        if (extra instanceof FileFieldValue) {
            FileFieldValue fileFieldValue = (FileFieldValue) extra;
            binding.setFileName(fileFieldValue.getFileName());
            binding.setFileSelected(true);
            binding.setDescription(fileFieldValue.getDescription());
        }
        FilePickerListener filePickerListener = new FilePickerListener() {
            @Override
            public void onFilePicked(FileFieldValue extra) {
                // The picked value is stored even when it is null; only a non-null pick updates
                // the shown file name.
                viewModel.putExtra(visitFieldItem, extra);
                if (extra != null) {
                    binding.setFileName(extra.getFileName());
                    binding.setFileSelected(true);
                }
            }
        };
        binding.btnPickFile.setOnClickListener(v -> launchFilePicker(filePickerListener, v));

        binding.layoutDescription.etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The description is written into the FileFieldValue already stored, so text
                    // typed before any file is picked is not kept.
                    Object extra = viewModel.getExtra(visitFieldItem);
                    if (extra instanceof FileFieldValue) {
                        FileFieldValue fileFieldValue = (FileFieldValue) extra;
                        fileFieldValue.setDescription(s.toString());
                        viewModel.putExtra(visitFieldItem, fileFieldValue);
                    }
                }
            }
        });
        fieldsLayout.addView(binding.getRoot());
    }

    private void addTextInput(VisitFieldItem visitFieldItem) {
        if (visitFieldItem == null) return;
        TextInputLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.text_input_layout, fieldsLayout, false);
        // The cast relies on text field extras being strings; the watcher stores strings and
        // restoring stores the saved string value.
        binding.setValue((String) viewModel.getExtra(visitFieldItem));
        binding.setTitle(visitFieldItem.getName());
        Boolean required = null;
        if (visitFieldItem.getRequired() != null) {
            required = visitFieldItem.getRequired();
        }

        // LONG fields accept digits only, and DOUBLE fields also accept a decimal point. Other
        // types keep the layout's default input type.
        if (StringUtils.isEqual(visitFieldItem.getType(), FieldType.LONG.getName())) {
            binding.etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (StringUtils.isEqual(visitFieldItem.getType(), FieldType.DOUBLE.getName())) {
            binding.etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // A required field shows its error from the start, until text is entered.
        if (StringUtils.isTrue(required)) {
            binding.tilInput.setError(getString(R.string.visit_required_field));
        }

        Boolean finalRequired = required;
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only non-empty text is stored. Emptying the field shows the error again but
                // leaves the previously stored value in the view model.
                if (!TextUtils.isEmpty(s)) {
                    viewModel.putExtra(visitFieldItem, s.toString());
                    if (StringUtils.isTrue(finalRequired)) {
                        binding.tilInput.setError(null);
                    }
                } else {
                    if (StringUtils.isTrue(finalRequired)) {
                        binding.tilInput.setError(
                                getString(R.string.visit_required_field));
                    }
                }
            }
        });
        fieldsLayout.addView(binding.getRoot());
    }

    private void addBooleanInput(VisitFieldItem visitFieldItem) {
        if (visitFieldItem == null) return;
        BooleanInputLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.boolean_input_layout, fieldsLayout, false);
        binding.setTitle(visitFieldItem.getName());
        binding.setRequired(visitFieldItem.getRequired());
        Object extra = viewModel.getExtra(visitFieldItem);
        if (extra != null) {
            // Compares by toString, so both the Boolean the radio group stores and the
            // "true"/"false" string a restore stores select the right button.
            if (StringUtils.isEqual(extra.toString(), "true")) {
                binding.radioGroup.check(binding.rbYes.getId());
            } else if (StringUtils.isEqual(extra.toString(), "false")) {
                binding.radioGroup.check(binding.rbNo.getId());
            }
        }
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedOptionId = group.getCheckedRadioButtonId();
                if (selectedOptionId == binding.rbYes.getId()) {
                    viewModel.putExtra(visitFieldItem, true);
                } else if (selectedOptionId == binding.rbNo.getId()) {
                    viewModel.putExtra(visitFieldItem, false);
                }
            }
        });

        fieldsLayout.addView(binding.getRoot());
    }

    /**
     * Add an image input field
     *
     * @param isImageField true for an image field, false for a camera field
     */
    private void addImageInput(VisitFieldItem visitFieldItem, boolean isImageField) {
        if (visitFieldItem == null) return;
        // Camera and gallery share one listener. The bitmap and path are read from the shared
        // imagePicker when the encoded image arrives.
        ImageAddLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.image_add_layout, fieldsLayout, false);
        binding.setTitle(visitFieldItem.getName());
        binding.setIsImageField(isImageField);
        binding.setEditable(true);
        binding.setRequired(visitFieldItem.getRequired());
        Object extra = viewModel.getExtra(visitFieldItem);
        ImagePickerListener imagePickerListener = new ImagePickerListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
            }

            // The stored value holds the bitmap, the encoded string and the picker's image path.
            // The preview updates only when the picker returns a bitmap.
            @Override
            public void onImageEncoded(String encodedString, String fileName, String path) {
                try {
                    if (imagePicker != null) {
                        Bitmap bitmap = imagePicker.getBitmap();
                        if (bitmap != null) {
                            ImageFieldValue imageViewExtra = new ImageFieldValue();
                            imageViewExtra.setBitmap(bitmap);
                            imageViewExtra.setEncodedImage(encodedString);
                            imageViewExtra.setPath(imagePicker.getImagePath());
                            viewModel.putExtra(visitFieldItem, imageViewExtra);
                            binding.ivImage.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        binding.btnCamera.setOnClickListener(v -> {
            onCameraClick(imagePickerListener, v);
        });

        binding.btnGallery.setOnClickListener(v -> {
            onGalleryClick(imagePickerListener, v);
        });


        if (extra instanceof ImageFieldValue) {
            ImageFieldValue imageFieldExtra = (ImageFieldValue) extra;

            // The preview uses the remote URL when one is set, and otherwise the local path as a
            // "file:" URI. A failed load shows the sync-problem drawable.
            String imagePath = imageFieldExtra.getUrl();
            if (StringUtils.isBlank(imagePath)) {
                imagePath = "file:" + imageFieldExtra.getPath();
            }
            if (StringUtils.isNotBlank(imagePath)) {
                Picasso.get()
                        .load(StringUtils.nullToEmpty(imagePath))
                        .error(R.drawable.baseline_sync_problem_24)
                        .into(binding.ivImage);
            }
        }

        fieldsLayout.addView(binding.getRoot());
    }

    private void onCameraClick(ImagePickerListener imagePickerListener, View v) {
        // The camera result arrives in onActivityResult under REQUEST_IMAGE_CAPTURE, which calls
        // imagePicker.loadLastImage.
        imagePicker.startCameraWithListener(imagePickerListener);
    }

    private void onGalleryClick(ImagePickerListener imagePickerListener, View v) {
        // The gallery result arrives in onActivityResult under SELECT_PICTURE, which passes the
        // data to imagePicker.handleGalleryResult.
        imagePicker.pickImageWithListener(imagePickerListener);

    }

    private void addDateInput(VisitFieldItem visitFieldItem, boolean nonStrict, boolean onlyFuture) {
        if (visitFieldItem == null) return;
        DateInputLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.date_input_layout, fieldsLayout, false);
        binding.setTitle(visitFieldItem.getName());
        binding.setRequired(visitFieldItem.getRequired());
        // The cast relies on date extras being the strings made by DateUtils.formatDate or
        // restored from saved values.
        String date = (String) viewModel.getExtra(visitFieldItem);
        if (date != null) {
            binding.tvDate.setText(String.format("%s", date));
        }
        binding.btnDate.setOnClickListener(v -> {
            showFieldDatePicker(binding, visitFieldItem, nonStrict, onlyFuture, v);
        });

        fieldsLayout.addView(binding.getRoot());
    }

    private void showFieldDatePicker(DateInputLayoutBinding binding, VisitFieldItem visitFieldItem,
                                     boolean nonStrict, boolean onlyFuture, View v) {
        // The picker opens on today. A chosen date is formatted by DateUtils.formatDate, shown,
        // and stored as a string extra.
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, monthOfYear);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String date = DateUtils.formatDate(newCalendar);
                binding.tvDate.setText(String.format("%s", date));
                viewModel.putExtra(visitFieldItem, date);
            }
        };

        DatePickerDialog datePickerDialog = null;
        if (nonStrict) {
            datePickerDialog = new DatePickerDialog(this, onDateSetListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // In strict mode every change is checked against now. A pick on the wrong side is
            // moved back to today. For example, with onlyFuture false, choosing tomorrow is after
            // now and is reset.
            datePickerDialog = new DatePickerDialog(this, onDateSetListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)) {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.set(year, monthOfYear, dayOfMonth);

                    if (onlyFuture && selectedDate.before(Calendar.getInstance())
                            || !onlyFuture && selectedDate.after(Calendar.getInstance())) {
                        updateDate(Calendar.getInstance().get(Calendar.YEAR),
                                Calendar.getInstance().get(Calendar.MONTH),
                                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    }
                }
            };
        }

        if (!nonStrict && onlyFuture) {
            // One second before now, so today stays selectable while earlier days are disabled for
            // future-only fields.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        datePickerDialog.show();
    }

    /**
     * render added/removed follow up date
     */
    private void renderFollowUpDates() {
        // One row for each follow-up date, drawn from a snapshot of the list. Each row's delete
        // button removes that Calendar and redraws. The divider is 8 pixels tall.
        followUpLayout.removeAllViews();
        if (StringUtils.isNotEmpty(followUpDates)) {
            View divider = new View(this);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8));
            followUpLayout.addView(divider);
            List<Calendar> copy = new ArrayList<>(followUpDates);
            for (Calendar date : copy) {
                DateListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                        R.layout.date_list_item, followUpLayout, false);
                String value = TextFormatter.formatDisplayDate(this, DateUtils.toDisplayString(date));
                binding.setDate(value);
                binding.btnDelete.setOnClickListener(v -> removeFollowUpDate(date, v));
                followUpLayout.addView(binding.getRoot());
            }
        }
    }

    private void removeFollowUpDate(Calendar date, View view) {
        // List.remove compares by Calendar.equals, so it drops the entry stored for that row.
        followUpDates.remove(date);
        renderFollowUpDates();
    }

    /**
     * Open distributor contact person add screen
     */
    private void openContactPersonPicker() {
        // The contact screen gets the current distributor. Its result returns the updated
        // distributor under the same key, and onActivityResult redraws the checkboxes from it.
        Intent intent = new Intent(this, DistributorAddContactPersonActivity.class);
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        startActivityForResult(intent, REQUEST_CONTACT_ADD);
    }

    /**
     * show contact person list
     */
    private void showContactPersons() {
        // Nothing is shown without a distributor. A distributor with no contact persons shows the
        // no_person text instead of checkboxes.
        contactPersonLayout.removeAllViews();
        if (distributor != null) {
            List<DistributorContactPersonDTO> contactPersonList = distributor.getContactPersonList();
            if (StringUtils.isNotEmpty(contactPersonList)) {
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15));
                contactPersonLayout.addView(divider);

                for (DistributorContactPersonDTO contactPerson : contactPersonList) {
                    MaterialCheckBox checkbox = createContactPersonCheckBox(contactPerson);
                    contactPersonLayout.addView(checkbox);
                }
            } else {
                TextView textView = new TextView(this);
                textView.setText(getResources().getString(R.string.no_person));
                contactPersonLayout.addView(textView);
            }
        }
    }

    private MaterialCheckBox createContactPersonCheckBox(DistributorContactPersonDTO contactPerson) {

        if (contactPerson != null) {
            MaterialCheckBox checkBox = new MaterialCheckBox(this);

            checkBox.setText(contactPerson.getName());

            // Whenever the engagement carries contact persons, contactPersonList is pointed at
            // that list again for each checkbox built. Ticks are then matched by id against it.
            if (engagement != null && StringUtils.isNotEmpty(engagement.getContactPersonList())) {
                contactPersonList = engagement.getContactPersonList();
            }

            if (contactPersonList != null) {
                for (BaseEntityDTO item : contactPersonList) {
                    if (item != null && item.getId().equals(contactPerson.getId())) {
                        // Contact person is available in the list
                        checkBox.setChecked(true);
                        break;
                    }
                }
            }

            // Only user taps change the selection, so restored ticks are not added a second time.
            checkBox.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> {
                        if (buttonView.isPressed()) {
                            updateContactPersons(contactPerson, isChecked);
                        }
                    });

            checkBox.setPadding(5, 5, 5, 5);
            return checkBox;
        }
        return null;
    }

    private void updateContactPersons(DistributorContactPersonDTO contactPerson, boolean isChecked) {

        // The list is created lazily on the first tap. A tick appends without checking for
        // duplicates, and an untick removes one equal entry.
        if (contactPersonList == null) {
            contactPersonList = new ArrayList<>();
        }

        if (contactPerson == null) {
            return;
        }

        if (isChecked) {
            contactPersonList.add(contactPerson);
        } else {
            contactPersonList.remove(contactPerson);
        }
    }

    /**
     * open follow up date picker
     */
    private void onFollowUpAddClick() {
        showDatePicker();
    }

    private void showDatePicker() {
        // Follow-up dates can be today or later, and a date on a day already in the list is
        // ignored. Each pick gets its own Calendar because the listener's calendar is created per
        // dialog.
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, monthOfYear);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (followUpDates == null) {
                    followUpDates = new ArrayList<>();
                }
                boolean exists = false;
                for (Calendar date : followUpDates) {
                    if (DateUtils.isSameDay(newCalendar, date)) {
                        exists = true;
                    }
                }
                if (!exists) {
                    followUpDates.add(newCalendar);
                    renderFollowUpDates();
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Submit visit
     */
    private void submitVisit() {
        // When saving locally, validation is followed directly by submitEngagement. Otherwise the
        // upload chain runs first: uploadPendingFiles repeats until no file is left, then
        // uploadAudioRecording, then submitEngagement.
        if (!validateVisit()) return;

        if (!saveEngagement) {
            uploadPendingFiles();
        } else {
            submitEngagement();
        }
    }

    /**
     * validate visit
     *
     * @return true if visit is valid
     */
    private boolean validateVisit() {
        // Checks run in order and the first failure shows its message and stops: at least one
        // purpose, a value for every required field, a non-blank description, then at least one
        // contact person.
        List<DistanceInfo> selectedItems = viewModel.getItems().getValue();
        if (StringUtils.isEmpty(selectedItems)) {
            showToast(getString(R.string.visit_validation_visit_type));
            return false;
        }

        List<VisitFieldItem> items = viewModel.getSelectedItems();
        if (StringUtils.isNotEmpty(items)) {
            for (VisitFieldItem item : items) {
                if (item == null) continue;
                if (StringUtils.isTrue(item.getRequired())) {
                    Object extra = viewModel.getExtra(item);
                    // Only a missing value fails. Any stored value, even an empty one, passes.
                    if (extra == null) {
                        TextFormatter.showToast(this, TextFormatter
                                .formatString(this, R.string.validation_please_set_tv, item.getName()));
                        return false;
                    }
                }
            }
        }

        if (StringUtils.isBlank(descriptionEditText.getText().toString())) {
            showToast(getString(R.string.visit_validation_visit_description));
            descriptionInputLayout.setError(
                    getString(R.string.visit_validation_visit_description));
            return false;
        }

        if (StringUtils.isEmpty(contactPersonList)) {
            showToast(getString(R.string.visit_validation_contact_person));
            return false;
        }

        return true;
    }

    private void uploadPendingFiles() {
        // Uploads the first image, camera or file value that has a path but no document id, then
        // returns. Its callback stores the id and calls this method again. With two new images,
        // the first call uploads image 1, the second skips it because it now has an id and uploads
        // image 2, and the third finds nothing left and moves on to the audio.
        List<VisitFieldItem> items = viewModel.getSelectedItems();
        if (StringUtils.isNotEmpty(items)) {
            for (VisitFieldItem item : items) {
                if (item == null) continue;

                boolean isFileField = StringUtils.isEqual(item.getType(), FieldType.IMAGE.getName());
                boolean isDocumentField = StringUtils.isEqual(item.getType(), FieldType.FILE.getName());
                boolean isCameraField = StringUtils.isEqual(item.getType(), FieldType.CAMERA.getName());

                if (!isDocumentField && !isFileField && !isCameraField) continue;

                Object extra = viewModel.getExtra(item);
                if (extra == null) continue;

                String filePath = null;
                if (isDocumentField && extra instanceof FileFieldValue) {
                    FileFieldValue documentUpload = (FileFieldValue) extra;
                    if (documentUpload.getDocumentId() == null) {
                        filePath = documentUpload.getPath();
                    }
                } else if ((isFileField || isCameraField) && extra instanceof ImageFieldValue) {
                    ImageFieldValue imageUpload = (ImageFieldValue) extra;
                    if (imageUpload.getDocumentId() == null) {
                        filePath = imageUpload.getPath();
                    }
                }

                // Values already uploaded, or without a local path, are skipped.
                if (StringUtils.isBlank(filePath)) continue;

                VisitConstants visitConstants = new VisitConstants(this, response -> {
                    handleFileUploadResult(isDocumentField, extra, item, isFileField, isCameraField, response);
                });

                visitConstants.setShowProgress(true);
                visitConstants.execute(filePath);
                return;
            }
        }

        uploadAudioRecording();
    }

    private void handleFileUploadResult(boolean isDocumentField, Object extra, VisitFieldItem item,
                                        boolean isFileField, boolean isCameraField, ApiResponse response) {
        // An ErrorResponse, or data that is not a Long, ends up in the catch block. The chain then
        // stops and nothing is submitted.
        try {
            if (response.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            Long documentId = (Long) response.getData();
            if (isDocumentField && extra instanceof FileFieldValue) {
                FileFieldValue documentUpload = (FileFieldValue) extra;
                // The id is set on the stored value object itself, which is what lets the next
                // uploadPendingFiles pass skip it.
                documentUpload.setDocumentId(documentId);
                extra = documentUpload;
                viewModel.putExtra(item, extra);
            } else if ((isFileField || isCameraField) && extra instanceof ImageFieldValue) {
                ImageFieldValue imageUpload = (ImageFieldValue) extra;
                imageUpload.setDocumentId(documentId);
                extra = imageUpload;
                viewModel.putExtra(item, extra);
            }

            uploadPendingFiles();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void uploadAudioRecording() {
        // With no recording, the engagement is submitted straight away. Otherwise it is submitted
        // from the upload callback.
        audioRecording = PathUtils.getAudioPath(this);

        if (audioRecording != null) {
            VisitConstants visitConstants = new VisitConstants(this, response -> {
                handleAudioUploadResult(response);
            });

            visitConstants.setCancelable(true);
            visitConstants.setShowProgress(false);
            visitConstants.execute(audioRecording);
        } else {
            submitEngagement();
        }
    }

    private void handleAudioUploadResult(ApiResponse response) {

        try {
            if (response.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            // Only a Long document id continues to submitEngagement. An error or any other data
            // type stops here.
            if (response.getData() instanceof Long) {
                Long audioDocumentId = (Long) response.getData();
                audioRecording = String.valueOf(audioDocumentId);
                submitEngagement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void submitEngagement() {
        EngagementDTO engagementDto;
        // An offline engagement is resent as it was loaded, with its visit list rebuilt. Otherwise
        // a new DTO is built from the draft preference.
        if (fromOfflineList) {
            engagementDto = engagement;
            engagementDto.setVisitInfoList(buildVisitInfoList());
        } else {
            List<String> draftParts = getDraftParts();
            engagementDto = buildEngagementDto(draftParts);
        }

        if (engagementDto.getEngagementEndTime() != null) {
            // Seconds between the recorded end time and this moment. An end time 5,000 ms ago
            // gives 5.
            long ageBeforeRequest = (System.currentTimeMillis() - engagementDto.getEngagementEndTime()) / 1000;
            engagementDto.setAgeBeforeRequest(ageBeforeRequest);
        }

        // Uses the uploaded document id when there is one, and otherwise the local audio path.
        engagementDto.setAudioRecording(audioRecording == null ? PathUtils.getAudioPath(this) : audioRecording);
        draftPreferenceKey = "PREF_ENGAGEMENT";

        // Each kind either goes to its submitter, with the reply arriving in onResult, or is saved
        // locally with a success dialog. A distributor save also removes the branch preference,
        // and a customer save also sends the customer summary. An unknown kind returns without
        // doing anything.
        if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
            if (!saveEngagement) {
                submitDistributorVisit(engagementDto);
                return;
            } else {
                saveEngagementDraft(engagementDto, VisitFor.VISIT_FOR_DISTRIBUTOR.getName());
                showMessageDialog(R.string.dialog_title_success, R.string.submit_successful);
                PrefsUtils.remove(this, draftPreferenceKey);
                PrefsUtils.remove(this, "PREF_ENGAGEMENT_SELECTED_BRANCH");
                return;
            }
        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_CUSTOMER.getName())) {
            if (!saveEngagement) {
                submitCustomerVisit(engagementDto);
                return;
            } else {
                saveEngagementDraft(engagementDto, VisitFor.VISIT_FOR_CUSTOMER.getName());
                showMessageDialog(R.string.dialog_title_success, R.string.submit_successful);
                showCustomerReport();
            }
        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_PROJECT.getName())) {
            if (!saveEngagement) {
                submitProjectVisit(engagementDto);
                return;
            } else {
                saveEngagementDraft(engagementDto, VisitFor.VISIT_FOR_PROJECT.getName());
                showMessageDialog(R.string.dialog_title_success, R.string.submit_successful);
            }
        } else {
            return;
        }

        // Reached only by the customer and project save paths; every other branch has already
        // returned.
        PrefsUtils.remove(this, draftPreferenceKey);
    }


    private void showCustomerReport() {
        // Sends a summary request for the current customer dated today. Without a customer the
        // request is sent with neither field set.
        ZaltaRoRepository zaltaRoRepository = new ZaltaRoRepository(this);
        VisitSummaryRequest request = new VisitSummaryRequest();
        if (customer != null) {
            request.setCustomer(customer);
            request.setDate(DateUtils.formatDate(Calendar.getInstance()));
        }

        zaltaRoRepository.sendSummary(request);
    }

    private void submitProjectVisit(EngagementDTO engagementDto) {
        // The project submitter reports back through onResult under
        // ProjectEngagementSubmitter.TAG.
        fillEngagement(engagementDto, VisitFor.VISIT_FOR_PROJECT.getName());
        ProjectEngagementSubmitter projectEngagementSubmitter = new ProjectEngagementSubmitter(this, this);
        projectEngagementSubmitter.submit(engagementDto);

    }

    private void submitCustomerVisit(EngagementDTO engagementDto) {
        // The customer submitter reports back through onResult under
        // EngagementSubmitter.requestCode.
        fillEngagement(engagementDto, VisitFor.VISIT_FOR_CUSTOMER.getName());
        EngagementSubmitter engagementSubmitter = new EngagementSubmitter(this, this);
        engagementSubmitter.addEngagement(engagementDto);
    }

    private void submitDistributorVisit(EngagementDTO engagementDto) {
        fillEngagement(engagementDto, VisitFor.VISIT_FOR_DISTRIBUTOR.getName());
        // The distributor task reports back through onResult under EngagementAddTask.requestTag.
        EngagementAddTask distributorEngagementSubmitter = new EngagementAddTask(this, this);
        distributorEngagementSubmitter.addEngagement(engagementDto);
    }

    private void fillEngagement(EngagementDTO engagementDto, String visitFor) {
        // Clears the DTO's id and sets the visit kind. Contact persons and follow-up dates replace
        // the DTO's own only when non-empty. Every visit's note is set to the current description.
        if (engagementDto == null) return;

        engagementDto.setId(null);
        engagementDto.setVisitFor(visitFor);

        if (StringUtils.isNotEmpty(contactPersonList)) {
            engagementDto.setContactPersonList(contactPersonList);
        }

        if (StringUtils.isNotEmpty(followUpDates)) {
            engagementDto.setFollowUpDateList(DateUtils.toStringList(followUpDates));
        }

        if (engagementDto.getVisitInfoList() != null) {
            for (VisitDTO visitDTO : engagementDto.getVisitInfoList()) {
                visitDTO.setNote(descriptionEditText.getText().toString());
            }
        }
    }

    private List<VisitDTO> buildVisitInfoList() {
        // One VisitDTO for each selected purpose instance, copies included, each with the field
        // values collected for that instance. An instance with no values gets a null field list.
        // No selection returns null.
        collectVisitFields();

        List<DistanceInfo> selectedPurpose = viewModel.getItems().getValue();
        List<VisitDTO> visitDTOList = null;

        if (StringUtils.isNotEmpty(selectedPurpose)) {
            visitDTOList = new ArrayList<>();
            for (DistanceInfo distanceInfo : selectedPurpose) {
                List<VisitFieldDTO> visitFieldList = fieldsByVisitType.get(distanceInfo);
                VisitDTO visitDTO = buildVisitDto();
                VisitTypeDTO visitTypeDTO = new VisitTypeDTO();
                visitTypeDTO.setId(distanceInfo.getId());
                visitDTO.setVisitType(visitTypeDTO);
                visitDTO.setFieldList(visitFieldList);
                visitDTOList.add(visitDTO);
            }
        }
        return visitDTOList;
    }

    private EngagementDTO buildEngagementDto(List<String> draftParts) {
        // Draft parts used here: index 2 is the start time in ms, 3 the check-in longitude, 4 the
        // check-in latitude and 5 the xid. A null or empty draft returns an empty DTO. A missing
        // part or bad number is caught and leaves the DTO partly filled.
        EngagementDTO engagementDto = new EngagementDTO();
        try {
            if (!StringUtils.isNotEmpty(draftParts)) {
                return engagementDto;
            }

            if (distributor != null) {
                DistributorDTO minimalDistributor = new DistributorDTO();
                minimalDistributor.setId(distributor.getId());
                minimalDistributor.setName(distributor.getName());
                minimalDistributor.setCode(distributor.getCode());
                if (StringUtils.isNotEmpty(distributor.getContactPersonList())) {
                    minimalDistributor.setContactPersonList(distributor.getContactPersonList());
                }

                engagementDto.setDistributor(minimalDistributor);
            }

            engagementDto.setDistributorBranchOffice(distributorBranchOffice);
            engagementDto.setCustomer(customer);

            UserDTO loggedInUser = SessionUtils.getUser(this);

            if (loggedInUser != null) {
                UserDTO creator = new UserDTO();
                creator.setId(loggedInUser.getId());
                creator.setUserName(loggedInUser.getUserName());
                creator.setUserCode(loggedInUser.getUserCode());
                engagementDto.setUser(creator);
            }

            checkOutLongitude = currentLongitude;
            checkOutLatitude = currentLatitude;

            long startTime = Long.parseLong(draftParts.get(2));
            // Whole seconds since the start. A start 90,500 ms ago gives 90, and the check-in time
            // is then written as 90 s before now, dropping the extra 500 ms.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            engagementDto.setDuration(duration);

            Calendar engagementStartDate = Calendar.getInstance();
            engagementStartDate.setTimeInMillis(System.currentTimeMillis() - (duration * 1000));
            engagementDto.setCheckInTime(DateUtils.formatDateTime(engagementStartDate));

            engagementDto.setEngagementEndTime(System.currentTimeMillis());

            Calendar engagementEndDate = Calendar.getInstance();
            engagementEndDate.setTimeInMillis(System.currentTimeMillis());
            engagementDto.setCheckOutTime(DateUtils.formatDateTime(engagementEndDate));

            double checkInLongitude = Double.parseDouble(draftParts.get(3));
            double checkInLatitude = Double.parseDouble(draftParts.get(4));
            engagementDto.setXid(draftParts.get(5));
            LocationDTO checkInLocation = new LocationDTO();
            checkInLocation.setLatitude(checkInLatitude);
            checkInLocation.setLongitude(checkInLongitude);
            engagementDto.setCheckInLocation(checkInLocation);

            LocationDTO checkOutLocation = new LocationDTO();
            checkOutLocation.setLatitude(checkOutLatitude);
            checkOutLocation.setLongitude(checkOutLongitude);
            engagementDto.setCheckOutLocation(checkOutLocation);

            engagementDto.setFollowUp(isFollowUp);
            engagementDto.setProject(ProjectMapper.toDto(project));

            // In skip mode the visit info list is never set, so the engagement carries only the
            // header data.
            if (skipVisitInfo) {
                engagementDto.setVisitInfo(null);
            } else {
                List<VisitDTO> visitDTOList = buildVisitInfoList();
                engagementDto.setVisitInfoList(visitDTOList);
            }

            if (StringUtils.isNotEmpty(contactPersonList)) {
                engagementDto.setContactPersonList(contactPersonList);
            }

            if (StringUtils.isNotEmpty(followUpDates)) {
                engagementDto.setFollowUpDateList(
                        DateUtils.toStringList(followUpDates));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return engagementDto;
    }

    private List<String> getDraftParts() {
        // The draft is a single comma-separated string; null when the preference is absent. The
        // list returned by Arrays.asList has a fixed size.
        String engagementDraft = PrefsUtils.getString(this, "PREF_ENGAGEMENT", null);
        if (engagementDraft != null) {
            String[] splitArray = engagementDraft.split(",");
            return Arrays.asList(splitArray);
        }
        return null;
    }

    private VisitDTO buildVisitDto() {

        // Check-out comes from the latest location fix. Check-in comes from the offline engagement
        // or from draft parts 3 and 4, and the status from viewModel.getDetail.
        checkOutLongitude = currentLongitude;
        checkOutLatitude = currentLatitude;

        VisitDTO visitDto = new VisitDTO();
        visitDto.setVisitFor(visitFor);
        visitDto.setDistributor(distributor);

        visitDto.setCustomer(customer);
        visitDto.setProject(ProjectMapper.toDto(project));
        visitDto.setNote(descriptionEditText.getText().toString());
        visitDto.setVisitStatus(VisitStatusConverter.toDto(viewModel.getDetail().getValue()));

        visitDto.setImageList(imageList);
        double latitude;
        double longitude;
        if (fromOfflineList) {
            longitude = checkInLongitude;
            latitude = checkInLatitude;
        } else {
            List<String> draftParts = getDraftParts();
            longitude = Double.parseDouble(draftParts.get(3));
            latitude = Double.parseDouble(draftParts.get(4));
        }
        LocationDTO checkInLocation = new LocationDTO();
        checkInLocation.setLatitude(latitude);
        checkInLocation.setLongitude(longitude);
        visitDto.setCheckInLocation(checkInLocation);

        if (checkOutLocation == null) {
            checkOutLocation = new LocationDTO();
        }
        checkOutLocation.setLatitude(checkOutLatitude);
        checkOutLocation.setLongitude(checkOutLongitude);
        visitDto.setCheckOutLocation(checkOutLocation);

        return visitDto;
    }

    private void saveDraft() {
        EngagementDTO engagementDto;
        // An offline row keeps its own engagement, refilled with the current contacts, follow-ups,
        // note and visits. Any other case builds from the draft preference.
        if (engagementDataId != -1L && fromOfflineList) {
            engagementDto = engagement;
            fillEngagement(engagementDto, visitFor);
            engagementDto.setVisitInfoList(buildVisitInfoList());
        } else {
            List<String> draftParts = getDraftParts();
            engagementDto = buildEngagementDto(draftParts);
        }

        engagementDto.setAudioRecording(audioRecording == null ? PathUtils.getAudioPath(this) : audioRecording);


        draftPreferenceKey = "PREF_ENGAGEMENT";

        // Stores the DTO under the current visit kind, then shows the saved dialog and clears the
        // draft preferences.
        saveEngagementDraft(engagementDto, visitFor);

        showMessageDialog(R.string.dialog_title_success, R.string.saved_to_draft);

        PrefsUtils.remove(this, draftPreferenceKey);
        PrefsUtils.remove(this, "PREF_ENGAGEMENT_SELECTED_BRANCH");
    }

    private void saveEngagementDraft(EngagementDTO engagementDto, String visitFor) {
        // The whole DTO is stored as Gson JSON with its kind and the current time. It updates the
        // known row when engagementDataId is set, and inserts a new one otherwise.
        Gson gson = new Gson();
        VisitFilterParams visitFilterParams = new VisitFilterParams();
        visitFilterParams.setJson(gson.toJson(engagementDto));
        visitFilterParams.setVisitFor(visitFor);
        visitFilterParams.setCreatedAt(System.currentTimeMillis());

        EngagementDao engagementDao = new EngagementDao(this);
        if (engagementDataId != -1L) {
            visitFilterParams.setId(engagementDataId);
            engagementDao.update(visitFilterParams);
        } else {
            engagementDao.insert(visitFilterParams);
        }
    }

    private void discardDraft() {
        // Deletes the row named by engagementDataId. The discard button is only made visible for
        // an offline engagement past its allowed age.
        EngagementDao engagementDao = new EngagementDao(this);
        engagementDao.deleteEngagement(engagementDataId);
        showMessageDialog(R.string.dialog_title_success, R.string.discard_successful);
    }

    private void showContactPersonError() {
        // Sets the required error on the description field, not on the contact list. The
        // description watcher clears it once text is present.
        descriptionInputLayout.setError(
                getResources().getString(R.string.visit_required_field));
    }

    private void fillFromEngagement() {
        // Restores the note from the first visit and the follow-up dates. It also flattens every
        // visit's saved fields, in visit order, into visitFields for restoreVisitFieldValues.
        if (engagement != null) {
            if (StringUtils.isNotEmpty(engagement.getVisitInfoList())
                    && engagement.getVisitInfoList().get(0).getNote() != null) {
                descriptionEditText.setText(engagement.getVisitInfoList().get(0).getNote());
            }

            if (StringUtils.isNotEmpty(engagement.getFollowUpDateList())) {
                followUpDates = new ArrayList<>();
                for (String dateString : engagement.getFollowUpDateList()) {
                    followUpDates.add(DateUtils.parseCalendar(dateString));
                }
                renderFollowUpDates();
            }

            if (engagement.getVisitInfoList() != null) {
                visitFields = new ArrayList<>();

                for (VisitDTO visitDto : engagement.getVisitInfoList()) {
                    if (visitDto.getFieldList() != null) {
                        visitFields.addAll(visitDto.getFieldList());
                    }
                }

            }
        }
    }

    private void updateSaveButtonsVisibility() {
        // Only for an offline engagement with a non-zero limit. With a limit of 3, a check-in 2
        // calendar days ago gives 2 <= 2 and shows the save/submit layout, while 3 days ago hides
        // it and shows the discard button instead. Days are counted by local calendar date.
        boolean showDiscardButton = false;

        int maxAllowedDays = PreferenceUtil.getInt(this, AppSetting.MAXIMUM_ALLOWED_DAYS_FOR_ENGAGEMENT_SAVE);

        if (engagement != null && fromOfflineList && maxAllowedDays != 0) {
            boolean showSaveOrSubmitLayout = false;
            String checkInTime = engagement.getCheckInTime();
            Calendar currentDate = Calendar.getInstance();
            LocalDate parseDate = DateUtils.parseDate(checkInTime)
                    .toInstant()
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate();

            LocalDate currentLocalDate = currentDate.toInstant()
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate();

            long daysBetween = ChronoUnit.DAYS.between(parseDate, currentLocalDate);

            if (daysBetween <= maxAllowedDays - 1) {
                showSaveOrSubmitLayout = true;
            } else {
                showDiscardButton = true;
            }

            setViewVisibility(saveOrSubmitLayout, showSaveOrSubmitLayout);
        }

        setViewVisibility(discardButton, showDiscardButton);
    }

    @Override
    protected void initData() {
        super.initData();
        // The image picker gets no fixed listener; one is passed with each camera or gallery call.
        documentPicker = new DocumentPicker(this);
        imagePicker = new ImagePicker(this, null);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    @Override
    protected void setupClients() {
        super.setupClients();
        // Connects the location client once the base setup runs.
        setupLocationClient();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates are requested only when the fine or coarse location permission is granted.
        // Without either, the current coordinates stay at 0.0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The catch block covers a failed read of the location object, leaving the previous
        // coordinates in place.
        try {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK && imagePicker != null) {
                imagePicker.loadLastImage();
            }
        } else if (requestCode == SELECT_PICTURE) {
            if (resultCode == RESULT_OK && data != null && imagePicker != null) {
                imagePicker.handleGalleryResult(data);
            }
        } else if (requestCode == REQUEST_DOCUMENT_PICK) {
            if (resultCode == RESULT_OK) {
                if (documentPicker != null) {
                    documentPicker.handleDocumentResult(data);
                }
            }
        } else if (requestCode == REQUEST_CONTACT_ADD) {
            // The contact screen returns the updated distributor, which replaces the current one
            // before the contact checkboxes are redrawn.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    distributor = (DistributorDTO) bundle.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                    showContactPersons();
                }
            }
        } else if (requestCode == REQUEST_VISIT_REFRESH) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The screen always closes here. A "REFRESH" command also returns
                        // VISIT_COMPLETED as the result.
                        String viewOrVisit = bundle.getString("COMMAND");
                        if (StringUtils.isEqual(viewOrVisit, "REFRESH")) {
                            Intent result = new Intent();
                            result.putExtra("VISIT_COMPLETED", true);
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                }
            }
        }

    }

    @Override
    public void onResult(ApiResponse apiResponse) {

        // On success, each submitter's reply clears the draft preference and deletes the local
        // audio file. For an offline engagement it also deletes the local row, then shows the
        // success dialog; the customer reply also sends the summary. An ErrorResponse only prints
        // a stack trace.
        if (apiResponse == null) {
            return;
        }
        if (StringUtils.isEqual(apiResponse.getTag(),
                EngagementAddTask.requestTag)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                PrefsUtils.remove(this, "PREF_ENGAGEMENT");
                PathUtils.deleteAudioFile(this);
                if (fromOfflineList && engagementDataId != -1L) {
                    EngagementDao engagementDao = new EngagementDao(this);
                    engagementDao.deleteEngagement(engagementDataId);
                }
                showMessageDialog(R.string.dialog_title_success, R.string.submit_successful);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (StringUtils.isEqual(apiResponse.getTag(),
                EngagementSubmitter.requestCode)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                PrefsUtils.remove(this, "PREF_ENGAGEMENT");
                PathUtils.deleteAudioFile(this);
                if (fromOfflineList && engagementDataId != -1L) {
                    EngagementDao engagementDao = new EngagementDao(this);
                    engagementDao.deleteEngagement(engagementDataId);
                }
                showCustomerReport();
                showMessageDialog(R.string.dialog_title_success, R.string.submit_successful);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (StringUtils.isEqual(apiResponse.getTag(),
                ProjectEngagementSubmitter.TAG)) {
            try {
                if (apiResponse.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                PrefsUtils.remove(this, "PREF_ENGAGEMENT");
                PathUtils.deleteAudioFile(this);
                if (fromOfflineList && engagementDataId != -1L) {
                    EngagementDao engagementDao = new EngagementDao(this);
                    engagementDao.deleteEngagement(engagementDataId);
                }
                showMessageDialog(R.string.dialog_title_success, R.string.submit_successful);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void observeVisitStatus(LiveData<List<CustomerApi>> visitStatus) {
        visitStatus.observe(this, this::onVisitStatusChanged);
    }

    private void onVisitStatusChanged(List<CustomerApi> customers) {
    }

    private void collectVisitFields() {
        // Builds one VisitFieldDTO for each field that has a value, grouped by the field's purpose
        // instance. Files and images send the document id once uploaded, and their path before
        // that. Any other value is sent as its toString, so a Boolean true becomes "true".
        fieldsByVisitType.clear();
        List<VisitFieldItem> selectedItems = viewModel.getSelectedItems();
        if (StringUtils.isNotEmpty(selectedItems)) {
            for (VisitFieldItem item : selectedItems) {
                if (item == null) continue;

                Object extra = viewModel.getExtra(item);
                if (extra != null) {
                    VisitFieldDTO fieldDto = new VisitFieldDTO();
                    fieldDto.setId(viewModel.getIdFor(item));
                    fieldDto.setField(VisitFieldConverter.toDto(item));
                    String fileName = null;
                    String fieldValue = null;
                    String fieldDescription = null;
                    if (StringUtils.isEqual(item.getType(), FieldType.FILE.getName())
                            && extra instanceof FileFieldValue) {
                        FileFieldValue fileFieldValue = (FileFieldValue) extra;
                        fieldValue = fileFieldValue.getPath();
                        fieldDescription = fileFieldValue.getDescription();
                        fileName = fileFieldValue.getFileName();
                        if (fileFieldValue.getDocumentId() != null) {
                            fieldValue = fileFieldValue.getDocumentId().toString();
                        }
                    } else if ((StringUtils.isEqual(item.getType(), FieldType.IMAGE.getName())
                            || StringUtils.isEqual(item
                            .getType(), FieldType.CAMERA.getName()))
                            && extra instanceof ImageFieldValue) {
                        ImageFieldValue imageFieldValue = (ImageFieldValue) extra;
                        fieldValue = imageFieldValue.getPath();
                        if (imageFieldValue.getDocumentId() != null) {
                            fieldValue = imageFieldValue.getDocumentId().toString();
                        }
                    } else {
                        fieldValue = extra.toString();
                    }

                    fieldDto.setValue(fieldValue);
                    // A missing description is sent as an empty string; the file name is set only
                    // for file fields.
                    fieldDto.setFieldDescription(StringUtils.nullToEmpty(fieldDescription));
                    fieldDto.setFileName(fileName);

                    List<VisitFieldDTO> fieldList = fieldsByVisitType.get(item.getVisitType());

                    if (fieldList == null) {
                        fieldList = new ArrayList<>();
                    }

                    fieldList.add(fieldDto);
                    fieldsByVisitType.put(item.getVisitType(), fieldList);
                }
            }
        }
    }

    private List<VisitFieldItem> collectAllEngagementFields() {
        // Flattens the groups in the key order of the map getItemsByGroup returns. Each group's
        // fields stay together, which renderFields relies on to draw one header per group.
        List<VisitFieldItem> allItems = new ArrayList<>();

        Map<DistanceInfo, List<VisitFieldItem>> purposeItems = viewModel.getItemsByGroup();
        if (!purposeItems.keySet().isEmpty()) {
            for (DistanceInfo purpose : purposeItems.keySet()) {
                List<VisitFieldItem> fields = viewModel.getItemsOf(purpose);
                if (fields != null) {
                    allItems.addAll(fields);
                }
            }
        }
        return allItems;
    }

    private void restoreVisitFieldValues(List<VisitFieldItem> visitFieldItemList) {
        // Each saved non-blank value goes to the first field with the same field id that has no
        // value yet. If purpose A is selected twice and saved values "x" and "y" belong to its
        // field 5, the first copy gets "x" and the second gets "y".
        if (StringUtils.isNotEmpty(visitFieldItemList)) {
            List<VisitFieldDTO> savedFields = new ArrayList<>();
            if (visitFields != null) {
                for (VisitFieldDTO fieldDto : visitFields) {
                    if (StringUtils.isNotBlank(fieldDto.getValue())) {
                        // Every saved value is kept, including several for an equal field.
                        savedFields.add(fieldDto);
                    }
                }
                if (savedFields.size() > 0) {
                    for (VisitFieldDTO savedField : savedFields) {
                        VisitTypeFieldDTO visitTypeFieldDto = savedField.getField();
                        for (VisitFieldItem item : visitFieldItemList) {
                            if (item.getFieldId().equals(visitTypeFieldDto.getId())
                                    && viewModel.getExtra(item) == null) {
                                boolean isImageField = StringUtils.isEqual(item.getType(), FieldType.IMAGE.getName());
                                boolean isCameraField = StringUtils.isEqual(item.getType(), FieldType.CAMERA.getName());
                                boolean isDocumentField = StringUtils.isEqual(item.getType(), FieldType.FILE.getName());

                                VisitFieldDTO visitFieldDto = savedField;
                                if (visitFieldDto != null) {
                                    Object extra;
                                    // Image and camera values come back as a path only. File
                                    // values also get their description and file name back. Any
                                    // other value stays the saved string.
                                    if (isImageField || isCameraField) {
                                        ImageFieldValue value = new ImageFieldValue();
                                        value.setPath(visitFieldDto.getValue());
                                        extra = value;
                                    } else if (isDocumentField) {
                                        FileFieldValue value = new FileFieldValue();
                                        value.setPath(visitFieldDto.getValue());
                                        value.setDescription(visitFieldDto.getFieldDescription());
                                        value.setFileName(visitFieldDto.getFileName());
                                        extra = value;
                                    } else {
                                        extra = visitFieldDto.getValue();
                                    }
                                    viewModel.putExtra(item, extra);
                                }
                                // Each saved value is used once. Dropping it from visitFields means
                                // a second copy of the same field, under another instance of the
                                // same purpose, takes the next saved value instead of this one.
                                visitFields.remove(savedField);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean isSameField(VisitTypeFieldDTO visitTypeFieldDto, VisitFieldDTO i) {
        return i.getField().equals(visitTypeFieldDto);
    }

    private List<VisitFieldItem> syncEngagementFields(List<VisitFieldItem> visitFieldItemList) {
        // Each selected purpose instance without a group yet gets copies of the template fields
        // whose visitTypeId matches it. Existing groups, and their values, are kept. With purpose
        // A selected twice and 3 template fields, this yields 6 items in two groups.
        List<DistanceInfo> selectedItems = viewModel.getItems().getValue();
        if (selectedItems != null) {
            for (DistanceInfo item : selectedItems) {
                List<VisitFieldItem> items = viewModel.getItemsOf(item);
                if (visitFieldItemList != null && items == null) {
                    for (VisitFieldItem tItem : visitFieldItemList) {
                        if (tItem.getVisitTypeId().equals(item.getId())) {
                            viewModel.addToGroup(item, copyVisitField(tItem, item));
                        }
                    }
                }
            }
        }
        return collectAllEngagementFields();
    }

    private VisitFieldItem copyVisitField(VisitFieldItem tItem, DistanceInfo item) {
        // The key is the current epoch seconds followed by a random UUID, so copies made within
        // the same second still differ.
        VisitFieldItem visitFieldCopy = new VisitFieldItem();
        visitFieldCopy.setFieldId(tItem.getFieldId());
        visitFieldCopy.setName(tItem.getName());
        visitFieldCopy.setRequired(tItem.getRequired());
        visitFieldCopy.setType(tItem.getType());
        visitFieldCopy.setOptions(tItem.getOptions());
        visitFieldCopy.setVisitTypeId(item.getId());
        visitFieldCopy.setVisitType(item);
        visitFieldCopy.setKey((System.currentTimeMillis() / 1000) + UUID.randomUUID().toString());
        return visitFieldCopy;
    }

    @Override
    protected void onCreateViewModel() {
        super.onCreateViewModel();
        // onReadExtras and observeLiveData use viewModel, so it must exist before they run.
        viewModel = new ViewModelProvider(this).get(VisitViewModel.class);
    }

    @Override
    protected void observeLiveData() {
        // Wires the four streams: available purposes to the checkbox rows, selected purposes to
        // the count labels, field groups to the inputs, and summaries to the status handler.
        observeVisitPurposes(viewModel.getVisits());
        observeVisitTypes(viewModel.getItems());
        observeVisitFields(viewModel.getGroupItems());
        observeVisitStatus(viewModel.getSummaries());
    }

    private void observeVisitTypes(LiveData<List<DistanceInfo>> visitTypeData) {
        visitTypeData.observe(this, this::showVisitTypes);
    }

    private void showVisitTypes(List<DistanceInfo> visitTypeList) {
        // Runs on each change of the purpose selection. It clears the inputs, recomputes the
        // counts from the selection and redraws the count labels.
        fieldsLayout.removeAllViews();

        viewModel.loadCounts(visitTypeList);

        renderPurposeCounts(visitTypeList);
    }

    private void observeVisitFields(LiveData<List<VisitFieldItem>> visitFieldData) {
        visitFieldData.observe(this, this::renderFields);
    }

    private void skipVisitInfoAndSubmit() {
        // Skips validation and the upload chain and goes straight to building and sending the
        // engagement. The flag is never reset afterwards.
        skipVisitInfo = true;
        submitEngagement();
    }

    /**
     * detect if any data is added
     *
     * @return true or false.
     */
    private boolean hasUnsavedData() {
        // Any description, selected purpose, follow-up date or image view counts as entered data.
        return StringUtils.isNotBlank(descriptionEditText.getText().toString())
                || StringUtils.isNotEmpty(viewModel.getItems().getValue())
                || StringUtils.isNotEmpty(followUpDates)
                || imageViews.size() != 0;
    }

    private void updateSubmitButtonVisibility() {
        // Has no effect while nothingToSubmit is true, which loadSettings always sets.
        if (!nothingToSubmit) {
            boolean hasData = hasUnsavedData();
            nothingToSubmitButton.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * ask for confirmation while an engagement draft exists, else finish
     */
    @Override
    public void onBackPressed() {
        // A warning dialog appears while the draft preference holds a value. Only when there is no
        // draft does back close the screen directly.
        List<String> draftParts = getDraftParts();
        if (StringUtils.isNotEmpty(draftParts)) {
            showMessageDialog(
                    R.string.dialog_title_warning,
                    getResources().getString(R.string.visit_add_exit_confirm));
        } else {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs the check on every focus change. Regaining focus after a check resets the guard, so
        // a closed settings dialog leads to a new check, while a focus loss with the guard set
        // does nothing.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && settingsRequested) {
            settingsRequested = false;
        }
        requestLocationSettings();
    }

    private void requestLocationSettings() {
        // Returns early while a check is pending. The guard is cleared on SUCCESS, or when the
        // window regains focus, so any other result keeps it set until then.
        if (settingsRequested) {
            return;
        }

        settingsRequested = true;

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks the settings check to always show its resolution dialog when the location settings
        // need a change.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        settingsRequested = false;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog for turning on location. This screen does
                            // not branch on its result code.
                            status.startResolutionForResult(VisitAddActivity.this, REQUEST_LOCATION_SETTINGS);
                        } catch (IntentSender.SendIntentException ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        });
    }
}
