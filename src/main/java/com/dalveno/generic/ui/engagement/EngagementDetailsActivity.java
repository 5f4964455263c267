/*
 * Shows one engagement of a customer, distributor or project kind, and lets the user approve,
 * reject or submit it and play its audio recording. The extras choose the engagement and its kind.
 * The isForProject and isDistributor flags, checked in that order, then pick which presenter
 * loads, approves or submits it. Every presenter answers through onResult, which tells responses
 * apart by tag. Loaded details replace the engagement field and are redrawn by populateViews,
 * which clears and rebuilds each dynamic layout. Offline engagements are not reloaded; after a
 * successful submit, their local copy is deleted through EngagementDao using the id kept in
 * savedId.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import app.util.PreferenceUtil;
import app.util.PermissionChecker;
import util.CustomerApi;
import app.util.ImageViewer;
import util.UserUtils;

import submitIfValid.ProjectLoadPresenter;
import projectengagement.ProjectEngagementSubmitter;
import submitIfValid.ProjectApprovePresenter;

import com.dalveno.generic.dto.DistributorContactPersonDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.dto.VisitFieldDTO;
import com.dalveno.generic.dto.VisitImageDTO;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;
import com.dalveno.padma.R;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import app.base.ErrorResponse;
import app.base.ResultListener;
import app.base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.TextFormatter;
import app.util.StringUtils;

import model.ApprovalStatus;
import model.FieldType;
import model.AppSetting;
import model.Permission;
import model.VisitFor;

import app.dao.EngagementDao;

import app.binding.BooleanLayoutBinding;
import app.binding.ImageLayoutBinding;
import app.binding.FileDisplayLayoutBinding;
import app.binding.VisitInfoItemBinding;
import app.binding.TextLayoutBinding;

import app.base.BaseActivity;

import upload.VisitConstants;

import engagement.EngagementDetailsTask;
import engagement.DistributorApprovePresenter;
import engagement.EngagementAddTask;


import app.engagement.CustomerApprovePresenter;
import app.engagement.EngagementSubmitter;

import visit.VisitFilterParams;

import app.util.DateUtils;

/**
 * Activity class for showing Engagement Details
 */
public class EngagementDetailsActivity extends BaseActivity implements ResultListener {

    private TextView nameView, codeView, addressView, visitUserView, visitedBranchView, descriptionView, checkInTimeView, checkOutTimeView, durationView, followUpView, statusView;
    private ImageView mapIcon;
    /**
     * Read from app settings in loadSettings; applyPermissions uses it to show or hide both the
     * field list and the follow-up line.
     */
    private boolean visitSummaryEnabled;
    private LinearLayout fieldLayout, contactPersonLayout, followUpDataLayout, llImageList;
    private Button approveButton, rejectButton;
    private EngagementDTO engagement;
    private CardView previousImageCard, alreadySubmittedCard, audioCard;
    private LinearLayout imageHolderLayout, durationFieldLayout, contactLayout, followUpLayout, detailsSectionLayout;
    /**
     * isDistributor comes from the IS_PRIMARY extra; fromOfflineList marks an engagement that was
     * read from local storage, not fetched by id.
     */
    private boolean isDistributor, fromOfflineList;
    /**
     * Wherever both flags are tested, this one is checked before isDistributor, so a project
     * engagement takes the project path even when IS_PRIMARY is also set.
     */
    private boolean isForProject;
    /**
     * Built fresh by prepareSubmit and keyed by each field of the first visit; validateAndSubmit
     * walks its keys and onFieldAnswer writes resolved values back into it.
     */
    private Map<VisitFieldDTO, String> fieldValues;
    /**
     * Local database id of an offline engagement while its submission is pending. A non-null value
     * also means the DTO's id has already been cleared, so a retry does not repeat that step.
     */
    private Long savedId;
    private Button submitButton;
    private FloatingActionButton audioButton;

    SimpleExoPlayerView playerView;
    /**
     * Created only when audio playback starts and released in onDestroy.
     */
    SimpleExoPlayer player;

    /**
     * Approve and reject differ only in the boolean passed to requestApproval.
     */
    private void approveEngagement() {
        requestApproval(true);
    }

    private void openMap() {
        // The whole engagement goes to the map screen as the ENGAGEMENT extra; the icon itself is
        // passed to checkPermission with VIEW_LOCATION in applyPermissions.
        Intent intent = new Intent(this, EngagementMapActivity.class);
        intent.putExtra("ENGAGEMENT", engagement);
        startActivity(intent);
    }

    private void rejectEngagement() {
        requestApproval(false);
    }

    private void prepareSubmit() {
        // A new map on every attempt, so values from an earlier, abandoned attempt do not carry
        // over; it must be filled before validateAndSubmit reads it.
        fieldValues = new HashMap<>();
        fillFieldValues();
        validateAndSubmit();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_engagement_details);
    }

    private void playAudio() {
        if (this.engagement != null) {
            try {
                // Hiding the button stops a second tap from building another player while the
                // first one exists.
                audioButton.setVisibility(View.GONE);
                BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                // Adaptive track selection is driven by the bandwidth meter; the player is then
                // built from that selector.
                TrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

                // The recording string is parsed as a URI and fetched over HTTP by the data source
                // below; any exception during setup lands in the catch and is only logged.
                Uri uri = Uri.parse(engagement.getAudioRecording());
                DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                MediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
                playerView.setPlayer(player);
                // prepare loads the source, and setPlayWhenReady(true) starts playback as soon as
                // enough is buffered, with no further tap needed.
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
            } catch (Exception ex){
                Log.e("TAG", "Error : " + ex.toString());
            }
        }

    }

    private void fillFieldValues() {
        // Only the first visit's fields are collected, and null entries are skipped; each map
        // value is the field's current value, which may be null or empty.
        if ((engagement != null) && StringUtils.isNotEmpty(engagement.getVisitInfoList())) {
            VisitDTO visit = engagement.getVisitInfoList().get(0);
            if ((visit != null) && (visit.getFieldList() != null)) {
                List<VisitFieldDTO> fieldList = visit.getFieldList();
                if(StringUtils.isNotEmpty(fieldList)) {
                    for (VisitFieldDTO field : fieldList) {
                        if (field != null) {
                            fieldValues.put(field, field.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored engagements of the same kind as this one and parses each stored JSON row
     * back into an EngagementDTO with Gson; returns an empty list when nothing matches.
     */
    private List<EngagementDTO> loadOfflineEngagements() {
        EngagementDao dao = new EngagementDao(this);
        List<VisitFilterParams> data = new ArrayList<>();
        List<EngagementDTO> list = new ArrayList<>();
        // The kind defaults to customer; project wins over distributor when both flags are set.
        String visitFor = VisitFor.VISIT_FOR_CUSTOMER.getName();
        if (isForProject) {
            visitFor = VisitFor.VISIT_FOR_PROJECT.getName();
        } else if (isDistributor) {
            visitFor = VisitFor.VISIT_FOR_DISTRIBUTOR.getName();
        }
        if (visitFor != null) {
            data = dao.getByType(visitFor);
        }
        // If getByType returns null, the loop is skipped and the empty list is returned.
        if (data != null) {
            Gson gson = new Gson();
            for (VisitFilterParams item : data) {
                EngagementDTO dto = gson.fromJson(item.getJson(), new TypeToken<EngagementDTO>() {
                }.getType());
                list.add(dto);
            }
        }
        return list;
    }

    private void onMapClick(View v) {
        openMap();
    }

    private void onApproveClick(View v) {
        approveEngagement();
    }

    private void onRejectClick(View v) {
        rejectEngagement();
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        visitSummaryEnabled = PreferenceUtil.getBoolean(this, AppSetting.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
    }

    private void onSubmitClick(View v) {
        prepareSubmit();
    }

    private void onAudioClick(View v){
        playAudio();
    }

    private void onFileClick(String filePath, View v) {
        // The path comes from the field value captured when the file row was built in
        // createFileView.
        CustomerApi.open(this, filePath);
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        Bundle extras = getIntent().getExtras();
        // Without extras, every flag stays false and engagement stays null, so the screen behaves
        // as an online customer engagement with no data.
        if (extras != null) {
            // get the data sent from previous activity
            isDistributor = extras.getBoolean("IS_PRIMARY", false);
            isForProject = extras.getBoolean("IS_FOR_PROJECT", false);
            // The engagement arrives as a Serializable and may later be replaced by the details
            // the loaders return.
            engagement = (EngagementDTO) extras.getSerializable("VISIT_DETAILS_KEY");
            fromOfflineList = extras.getBoolean("FROM_OFFLINE_VISIT_LIST", false);
        }
    }

    /**
     * Click handlers refer to views, so they depend on initViews having run first.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        mapIcon.setOnClickListener(this::onMapClick);
        approveButton.setOnClickListener(this::onApproveClick);
        rejectButton.setOnClickListener(this::onRejectClick);
        submitButton.setOnClickListener(this::onSubmitClick);
        audioButton.setOnClickListener(this::onAudioClick);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // load details only if this activity has been invoked for details of an existing Engagement
        if (!fromOfflineList) {
            // Nothing is fetched without a server id; the screen then shows only what came in the
            // extras.
            if ((engagement != null) && (engagement.getId() != null)) {
                // Each loader reports to onResult with its own tag. The two EngagementDetailsTask
                // classes live in different packages, and onResult accepts the tag of either one.
                if (isForProject) {
                    ProjectLoadPresenter presenter = new ProjectLoadPresenter(this, this);
                    presenter.load(engagement);
                } else if (isDistributor) {
                    EngagementDetailsTask presenter = new EngagementDetailsTask(this, this);
                    presenter.fetchDetails(engagement);
                } else {
                    app.engagement.EngagementDetailsTask presenter = new app.engagement.EngagementDetailsTask(this, this);
                    presenter.loadDetails(engagement);
                }
            }
        }
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
    }

    /**
     * Callback for the dialog started in validateAndSubmit. The response must carry a Long, which
     * becomes the field's value both on the DTO and in fieldValues; validateAndSubmit then runs
     * again to find the next non-numeric field. An ErrorResponse, null data or a non-Long value
     * ends in the catch, so the chain stops and nothing is submitted.
     */
    private void onFieldAnswer(VisitFieldDTO field, ApiResponse response) {
        try {
            if (response.getData() instanceof ErrorResponse) {
                throw new Exception();
            }
            Long value = (Long) response.getData();
            field.setValue(value.toString());
            fieldValues.put(field, value.toString());
            validateAndSubmit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Every view the other methods touch is looked up here, so this has to run before
        // setListeners, populateViews and applyPermissions dereference them.
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        statusView = findViewById(R.id.tv_status);
        nameView = findViewById(R.id.tv_name);
        codeView = findViewById(R.id.tv_code);
        addressView = findViewById(R.id.tv_address);
        visitedBranchView = findViewById(R.id.tv_visited_branch);
        visitUserView = findViewById(R.id.tv_visit_user);
        descriptionView = findViewById(R.id.tv_visit_description);
        followUpView = findViewById(R.id.tv_is_follow_up);
        llImageList = findViewById(R.id.ll_image_list);
        imageHolderLayout = findViewById(R.id.ll_image_holder);
        checkInTimeView = findViewById(R.id.tv_check_in_time);
        checkOutTimeView = findViewById(R.id.tv_check_out_time);
        durationView = findViewById(R.id.tv_duration);
        mapIcon = findViewById(R.id.iv_map);
        fieldLayout = findViewById(R.id.ll_field);
        previousImageCard = findViewById(R.id.cv_previous_image);
        fieldLayout = findViewById(R.id.ll_field);
        submitButton = findViewById(R.id.btn_submit);
        alreadySubmittedCard = findViewById(R.id.cv_already_submitted);
        audioButton = findViewById(R.id.fb_audio);
        playerView = findViewById(R.id.idExoPlayerVIew);
        audioCard = findViewById(R.id.cv_audio);
        contactPersonLayout  = findViewById(R.id.ll_contact_person);
        followUpDataLayout = findViewById(R.id.ll_follow_up_data);
        durationFieldLayout = findViewById(R.id.ll_duration_field);
        contactLayout = findViewById(R.id.ll_contact);
        followUpLayout = findViewById(R.id.ll_follow_up);
        detailsSectionLayout = findViewById(R.id.ll_details_section);
    }

    @Override
    public void onResult(ApiResponse response) {
        // A null response is ignored.
        if (response == null) {
            return;
        }
        // Details from either loader replace the engagement and redraw the screen. An
        // ErrorResponse is turned into an exception, so the catch skips the update and the old
        // data stays on screen.
        if (StringUtils.isEqual(response.getTag(), EngagementDetailsTask.requestTag)
                || StringUtils.isEqual(response.getTag(), app.engagement.EngagementDetailsTask.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                engagement = (EngagementDTO) response.getData();
                // refresh views
                populateViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(response.getTag(), DistributorApprovePresenter.requestTag)
                || StringUtils.isEqual(response.getTag(), CustomerApprovePresenter.requestCode)
                || StringUtils.isEqual(response.getTag(), ProjectApprovePresenter.TAG)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The message depends on the Boolean: true shows approve_successful, false shows
                // reject_successful and null shows operation_successful. loadData then fetches the
                // engagement again, so the new status appears once the details arrive.
                Boolean approved = (Boolean) response.getData();
                TextFormatter.showDialog(this, R.string.dialog_title_success,
                        StringUtils.isTrue(approved) ? R.string.approve_successful
                                : (StringUtils.isFalse(approved) ? R.string.reject_successful : R.string.operation_successful));
                // load details
                loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(response.getTag(), EngagementAddTask.requestTag)) {
            // All three submit tags follow the same rule. A failure that is not excused only
            // prints a stack trace, so the user sees no message and savedId keeps its value for a
            // retry.
            try {
                // an error mentioning "xid" still counts as a successful submission
                if (response.getData() instanceof ErrorResponse) {
                    ErrorResponse errorResponse = (ErrorResponse) response.getData();
                    String msg = errorResponse.getMessage();
                    // A null message counts as a failure, as does any message without that text.
                    if ((msg == null) || (!msg.contains("xid"))) {
                        throw new Exception();
                    }
                }
                showSubmitSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(response.getTag(), EngagementSubmitter.requestCode)) {
            // Customer submissions use the same success rule as above.
            try {
                if (response.getData() instanceof ErrorResponse) {
                    ErrorResponse errorResponse = (ErrorResponse) response.getData();
                    String msg = errorResponse.getMessage();
                    if ((msg == null) || (!msg.contains("xid"))) {
                        throw new Exception();
                    }
                }
                showSubmitSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(response.getTag(), ProjectEngagementSubmitter.TAG)) {
            // Project submissions use the same success rule as above.
            try {
                if (response.getData() instanceof ErrorResponse) {
                    ErrorResponse errorResponse = (ErrorResponse) response.getData();
                    String msg = errorResponse.getMessage();
                    if ((msg == null) || (!msg.contains("xid"))) {
                        throw new Exception();
                    }
                }
                showSubmitSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void populateViews() {
        // Redraws everything from the current engagement. Each helper clears its own layout first,
        // so calling this again after a reload does not duplicate rows.
        super.populateViews();
        bindDetails();
        showImages();
        showContactPersons();
        showFollowUpDates();
        boolean isAudioDetails = false;
        if (engagement != null) {
            // The audio card is shown only when the recording string is not blank.
            isAudioDetails = StringUtils.isNotBlank(engagement.getAudioRecording());
        }
        setViewVisibility(audioCard, isAudioDetails);
        // Only offline engagements check whether they are still in local storage, which decides
        // between the submit button and the already-submitted card.
        if (fromOfflineList) {
            updateSubmittedState();
        }
    }

    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        // Requires engagement to be set. The check on its user gates both approval buttons.
        // alreadySubmittedCard is also set by updateSubmittedState, so whichever of the two runs
        // later decides its final visibility.
        boolean userValid = UserUtils.isValidUser(this, engagement.getUser());
        // handle submission
        setViewVisibility(alreadySubmittedCard, fromOfflineList);
        // handle summary
        setViewVisibility(fieldLayout, visitSummaryEnabled);
        setViewVisibility(followUpView, visitSummaryEnabled);

        // handle visit approval
        Permission approvalPermission;
        // The permission follows the same project, then distributor, then customer order used by
        // the presenters.
        if (isForProject) {
            approvalPermission = Permission.APPROVE_PROJECT_ENGAGEMENT;
        } else if (isDistributor) {
            approvalPermission = Permission.APPROVE_DISTRIBUTOR_ENGAGEMENT;
        } else {
            approvalPermission = Permission.APPROVE_CUSTOMER_ENGAGEMENT;
        }
        // Approve and reject share one condition: the permission, a valid user, no decision yet
        // (getIsApproved is null) and an online engagement. For example, an engagement already
        // approved (true) hides both buttons even from a user with the permission.
        boolean hasApprovalPermission = PermissionChecker.hasPermission(this, approvalPermission);
        // show approve button only if it is not approved
        boolean showApprove = hasApprovalPermission && userValid
                && ((engagement != null) && (engagement.getIsApproved() == null)) && (!fromOfflineList);
        setViewVisibility(approveButton, showApprove);
        boolean showReject = hasApprovalPermission && userValid
                && ((engagement != null) && (engagement.getIsApproved() == null)) && (!fromOfflineList);
        setViewVisibility(rejectButton, showReject);
        // handle map view
        checkPermission(mapIcon, Permission.VIEW_LOCATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void submitEngagement() {
        if (engagement != null) {
            // On the first submit of an offline engagement, the local id moves into savedId and is
            // cleared on the DTO, so the presenter receives it with a null id. ageBeforeRequest is
            // replaced by (current milliseconds minus the stored value) / 1000 with integer
            // division; for example, a stored 1000000 and a current 1045500 give 45. The savedId
            // check keeps a retry from repeating both steps.
            if(fromOfflineList && savedId == null) {
                savedId = engagement.getId();
                engagement.setId(null);
                engagement.setAgeBeforeRequest((System.currentTimeMillis() - engagement.getAgeBeforeRequest()) /1000 );
            }
            // The presenter is chosen by kind, and each one answers through onResult under its own
            // tag.
            if (isForProject) {
                // submit project visits
                ProjectEngagementSubmitter presenter = new ProjectEngagementSubmitter(this, this);
                presenter.submit(engagement);
            } else if (isDistributor) {
                EngagementAddTask presenter = new EngagementAddTask(this, this);
                presenter.addEngagement(engagement);
            } else {
                // submit customer visits
                EngagementSubmitter presenter = new EngagementSubmitter(this, this);
                presenter.addEngagement(engagement);
            }
        }
    }

    private void requestApproval(boolean approve) {
        // engagement is read without a check here; the buttons that lead here are only shown when
        // engagement is non-null and online.
        if (isForProject) {
            ProjectApprovePresenter presenter = new ProjectApprovePresenter(this, this);
            presenter.approve(engagement.getId(), approve);
        } else if (isDistributor) {
            DistributorApprovePresenter presenter = new DistributorApprovePresenter(this, this);
            presenter.approveEngagement(engagement.getId(), approve);
        } else {
            CustomerApprovePresenter presenter = new CustomerApprovePresenter(this, this);
            presenter.approve(engagement.getId(), approve);
        }
    }

    private void showSubmitSuccess() {
        // For an offline engagement, deletes the local copy by the remembered id and then clears
        // savedId so a later submit starts afresh. For an online engagement savedId is null, so
        // only the dialog appears.
        if (savedId != null) {
            new EngagementDao(this).delete(savedId);
        }
        savedId = null;
        showMessageDialog(R.string.dialog_title_success, R.string.submit_successful);
    }

    private void validateAndSubmit() {
        // Submits only once every non-empty field value parses as a long. The value checked is the
        // DTO's, not the map's. The first value that fails to parse starts the VisitConstants
        // dialog and returns; onFieldAnswer stores the Long it yields and calls this again, so
        // fields are resolved one at a time in HashMap order. For example, values "12", "" and
        // "abc": "12" parses, "" is skipped and "abc" opens the dialog.
        if (fieldValues != null) {
            for (VisitFieldDTO key : fieldValues.keySet()) {
                if (key != null) {
                    String value = key.getValue();
                    if (StringUtils.isEmpty(value)) {
                        continue;
                    }
                    try {
                        // Only whether the parse succeeds matters; the parsed number is discarded.
                        Long.parseLong(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // non-numeric value: resolve it through the dialog before submitting
                        VisitConstants dialog = new VisitConstants(this, response -> onFieldAnswer(key, response));
                        // The dialog shows progress while it works; returning here leaves the rest
                        // of the loop to the next call from onFieldAnswer.
                        dialog.setShowProgress(true); dialog.execute(value);
                        return;
                    }
                }
            }
        }
        // Reached when fieldValues is null or every value is empty or numeric.
        submitEngagement();
    }

    private void showFollowUpDates() {
        // Cleared first so a redraw does not append to old dates. A null engagement leaves the
        // layout empty; an empty date list shows a single padded placeholder line.
        followUpDataLayout.removeAllViews();
        TextFormatter.setBackground(this, followUpLayout, R.color.colorVisitFieldBackground, Color.WHITE);
        if(engagement!=null){
            if(StringUtils.isNotEmpty(engagement.getFollowUpDateList())){
                for(String date: engagement.getFollowUpDateList()){
                    TextView textView = new TextView(this);
                    // Each follow-up date string is passed through DateUtils.formatDate before
                    // display.
                    textView.setText(DateUtils.formatDate(date));
                    textView.setTextColor(getResources().getColor(R.color.colorBlack));
                    followUpDataLayout.addView(textView);
                }
            }else{
                TextView textView = new TextView(this);
                textView.setText(getResources().getString(R.string.dummy_string));
                textView.setTextColor(getResources().getColor(R.color.colorBlack));
                textView.setPadding(6,6,0,4);
                followUpDataLayout.addView(textView);
            }
        }
    }

    private void showContactPersons() {
        TextFormatter.setBackground(this, contactLayout, R.color.colorVisitFieldBackground, Color.WHITE);
        // Cleared on every redraw; an empty contact list shows one placeholder line instead.
        contactPersonLayout.removeAllViews();
        if (engagement != null) {
            if(StringUtils.isNotEmpty(engagement.getContactPersonList())){
                for(DistributorContactPersonDTO person :engagement.getContactPersonList()){
                    TextView textView = new TextView(this);
                    String name = "";
                    String mobile = "";
                    String email = "";
                    if (person.getName() != null) {
                        name = person.getName();
                    }

                    if (person.getMobile() != null) {
                        mobile = person.getMobile();
                    }
                    if (person.getEmail() != null) {
                        email = person.getEmail();
                    }
                    StringUtils.isNotBlank(mobile);
                    // Missing parts become empty strings. Example: name A, mobile 5 and email e
                    // give "A ( 5 , e )"; with a blank email the result is "A ( 5 )", and a person
                    // with no data at all gives " (  )".
                    String interaction = name +" ( "+ mobile;
                    if (StringUtils.isNotBlank(email)){
                        interaction = name +" ( "+ mobile+ " , "+ email;
                    }
                    textView.setPadding(0,6,0,0);
                    interaction += " )";
                    textView.setText(interaction);
                    textView.setTextColor(getResources().getColor(R.color.colorBlack));
                    contactPersonLayout.addView(textView);
                }
            }else{
                TextView view = new TextView(this);
                view.setText(getResources().getString(R.string.dummy_string));
                contactPersonLayout.addView(view);
            }
        }
    }

    private void showImages() {
        // Shows the first visit's images; previousImageCard is hidden on every redraw, and both
        // image layouts are cleared first.
        previousImageCard.setVisibility(View.INVISIBLE);
        imageHolderLayout.removeAllViews();
        llImageList.removeAllViews();
        VisitDTO visit = null;
        if (StringUtils.isNotEmpty(engagement.getVisitInfoList())) {
            visit = engagement.getVisitInfoList().get(0);
        }
        if (visit != null) {
            if (visit.getImageList() != null) {
                for (VisitImageDTO visitImage : visit.getImageList()) {
                    ImageView image = new ImageView(context);
                    image.setPadding(5, 5, 5, 5);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    image.setLayoutParams(params);
                    // Picasso loads each image into a full-width view, showing ic_visit while
                    // loading and a sync-problem icon if the load fails.
                    Picasso.get().load(visitImage.getImage())
                            .placeholder(getResources().getDrawable(R.drawable.ic_visit))
                            .error(getResources().getDrawable(R.drawable.baseline_sync_problem_black_48))
                            .into(image);
                    llImageList.addView(image);
                    // The holder becomes visible once an image is added and is hidden when the
                    // first visit has no image list. With no visits, or an empty list, its
                    // visibility is left as it was.
                    imageHolderLayout.setVisibility(View.VISIBLE);
                }
            } else {
                imageHolderLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindDetails() {
        // The background is applied even when there is no engagement to show.
        TextFormatter.setBackground(this, detailsSectionLayout, R.color.colorVisitFieldBackground, Color.WHITE);
        if (engagement == null) {
            return;
        }
        // Name, code and address come from the project, the distributor or the customer depending
        // on the flags; when that object is missing, the previous text stays.
        if(isForProject){
            if(engagement.getProject() !=null){
                nameView.setText(TextFormatter.formatName(this, engagement.getProject().getName()));
                codeView.setText(TextFormatter.formatText(this, R.string.project_code_tv, engagement.getProject().getCode()));
                addressView.setText(TextFormatter.formatText(this, R.string.project_address_tv, engagement.getProject().getAddress()));
            }
        }
        if (isDistributor) {
            if (engagement.getDistributor() != null) {
                nameView.setText(TextFormatter.formatName(this, engagement.getDistributor().getName()));
                codeView.setText(TextFormatter.formatText(this, R.string.customer_code_tv, engagement.getDistributor().getCode()));
                addressView.setText(TextFormatter.formatText(this, R.string.customer_address_tv, engagement.getDistributor().getAddress()));
            }
            // The branch line is shown only for distributor engagements that have a branch office.
            setViewVisibility(visitedBranchView, engagement.getDistributorBranchOffice() != null);
            if (engagement.getDistributorBranchOffice() != null) {
                visitedBranchView.setText(TextFormatter.formatText(this, R.string.customer_branch_tv, engagement.getDistributorBranchOffice().getName()));
            }
        } else {
            if (engagement.getCustomer() != null) {
                nameView.setText(TextFormatter.formatName(this, engagement.getCustomer().getCustomerName()));
                codeView.setText(TextFormatter.formatText(this, R.string.customer_code_tv, engagement.getCustomer().getCustomerCode()));
                addressView.setText(TextFormatter.formatText(this, R.string.customer_address_tv, engagement.getCustomer().getAddress()));
            }
        }
        if (engagement.getUser() != null) {
            visitUserView.setText(TextFormatter.formatText(this, R.string.tv_format_visit_user, engagement.getUser().getUserName()));
        }
        // Falls back to an empty list so the steps below are skipped when there are no visits. The
        // description comes from the first visit only, while a field card is built for every
        // visit.
        List<VisitDTO> visitList = new ArrayList<>();
        if (engagement.getVisitInfoList() != null) {
            visitList = engagement.getVisitInfoList();
        }
        if (StringUtils.isNotEmpty(visitList)) {
            String description = visitList.get(0).getNote();
            if (StringUtils.isNotBlank(description)) {
                descriptionView.setText(TextFormatter.formatText(this, R.string.tv_format_visit_description, description));
            }
        }
        // Clearing before addVisitInfo keeps a redraw from stacking duplicate cards.
        fieldLayout.removeAllViews();
        for (VisitDTO visit : visitList) {
            addVisitInfo(visit);
        }
        String s;
        // "Yes" only when StringUtils.isTrue accepts getFollowUp(); every other value gives "No".
        if (StringUtils.isTrue(engagement.getFollowUp())){
            s = "Yes";
        }else{
            s = "No";
        }
        followUpView.setText(TextFormatter.formatText(this, R.string.tv_format_visit_is_follow_up, s));
        checkInTimeView.setText(TextFormatter.formatText(this, R.string.tv_format_visit_check_in_time, engagement.getCheckInTime()));
        checkOutTimeView.setText(TextFormatter.formatText(this, R.string.tv_format_visit_check_out_time, engagement.getCheckOutTime()));


        TextFormatter.setBackground(this, durationFieldLayout, R.color.colorVisitFieldBackground, Color.WHITE);
        // A missing duration is written back to the DTO as 0, so the engagement itself now carries
        // 0.
        if(engagement.getDuration()==null){
            engagement.setDuration(0L);
        }
        // The duration is split by 60 into quotient and remainder; for example, 135 gives 2 and
        // 15, which fill the two placeholders of engagement_duration_tv.
        durationView.setText(String.format(getString(R.string.engagement_duration_tv), engagement.getDuration()/60, engagement.getDuration()%60));

        // Null shows pending, true shows approved, and false reaches the final branch and shows
        // rejected.
        if (engagement.getIsApproved() == null) {
            statusView.setText(TextFormatter.formatStatus(context, ApprovalStatus.PENDING.getDisplayName()), TextView.BufferType.SPANNABLE);
        } else if (engagement.getIsApproved() == true) {
            statusView.setText(TextFormatter.formatStatus(context, ApprovalStatus.APPROVED.getDisplayName()), TextView.BufferType.SPANNABLE);
        } else if (engagement.getIsApproved() == true) {
            return;
        } else {
            statusView.setText(TextFormatter.formatStatus(context, ApprovalStatus.REJECTED.getDisplayName()), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Inflates one card per visit, showing its type name and one row per field. The row kind
     * depends on the definition's data type, compared case-insensitively: IMAGE or CAMERA gives an
     * image row, FILE a tappable file row, BOOLEAN a Yes/No row, DATE a date row, and anything
     * else a text row. Fields without a definition are skipped. The card is inflated unattached
     * and added to fieldLayout at the end.
     */
    private void addVisitInfo(VisitDTO visit) {
        if (visit != null) {
            List<VisitFieldDTO> fieldList = visit.getFieldList();
            VisitTypeDTO visitType = visit.getVisitType();
            VisitInfoItemBinding view = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.visit_info_item,
                    fieldLayout, false);
            if (visit.getVisitType() != null) {
                view.tvVisitType.setText(visitType.getName());
            }

            // add visit fields
            if (StringUtils.isNotEmpty(fieldList)) {
                for (VisitFieldDTO fieldValue : fieldList) {
                    if (fieldValue != null) {
                        VisitTypeFieldDTO field = fieldValue.getField();
                        if (field != null) {
                            String dataType = field.getDataType();
                            String fieldName = field.getName();
                            String fieldVal = fieldValue.getValue();
                            String fieldDescription = fieldValue.getFieldDescription();
                            View v;
                            if (StringUtils.equalsIgnoreCase(dataType, FieldType.IMAGE.getName()) || StringUtils.equalsIgnoreCase(dataType, FieldType.CAMERA.getName())) {
                                v = createImageView(fieldName, fieldVal);
                            } else if (StringUtils.equalsIgnoreCase(dataType, FieldType.FILE.getName())) {
                                v = createFileView(fieldName, fieldVal, fieldDescription);
                                view.llFields.addView(v);
                                continue;
                            } else if (StringUtils.equalsIgnoreCase(dataType, FieldType.BOOLEAN.getName())) {
                                v = createBooleanView(fieldName, fieldVal);
                            } else if (StringUtils.equalsIgnoreCase(dataType, FieldType.DATE.getName())) {
                                v = createDateView(fieldName, fieldVal);
                            } else {
                                v = createTextView(fieldName, fieldVal);
                            }
                            view.llFields.addView(v);
                        }
                    }
                }
            }
            TextFormatter.setBackground(this, view.llContainer, R.color.colorVisitFieldBackground, Color.WHITE);
            fieldLayout.addView(view.getRoot());
        }
    }

    private View createDateView(String dateLabel, String text) {
        // Uses the same text layout as createTextView; the stored string is shown unchanged and is
        // not passed through DateUtils.formatDate.
        TextLayoutBinding view = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.text_layout,
                fieldLayout, false);
        view.setLabel(dateLabel);
        view.setValue(text);
        return view.getRoot();
    }

    private View createTextView(String label, String text) {
        TextLayoutBinding view = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.text_layout,
                fieldLayout, false);
        view.setLabel(label);
        view.setValue(text);
        return view.getRoot();
    }

    private View createBooleanView(String label, String text) {
        // Only "true" in any letter case shows Yes; any other value shows No.
        boolean value = StringUtils.equalsIgnoreCase(text, "true");
        BooleanLayoutBinding view = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.boolean_layout,
                fieldLayout, false);
        view.setLabel(label);
        view.setValue(value ? "Yes" : "No");
        return view.getRoot();
    }

    /**
     * s is the field's description. The click handler captures filePath, so a tap opens that file
     * through onFileClick.
     */
    private View createFileView(String label, String filePath, String s) {
        FileDisplayLayoutBinding view = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.file_display_layout, fieldLayout, false);
        view.setLabel(label);
        view.setFilePath(filePath);
        view.setDescription(s);
        view.ivFile.setOnClickListener((v) -> onFileClick(filePath, v));
        return view.getRoot();
    }

    private View createImageView(String label, String text) {
        ImageLayoutBinding view = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.image_layout,
                fieldLayout, false);
        view.setLabel(label);
        // The binding receives the raw value before any prefix is added below.
        view.setValue(text);
        // offline images are stored as local files
        if (fromOfflineList) {
            // Example: an offline value /data/img.jpg becomes file:/data/img.jpg before Picasso
            // loads it; online values are loaded as given.
            text = "file:" + text;
        }
        if (StringUtils.isNotBlank(text)) {
            // The path goes through StringUtils.encodePath only for loading, and a failed load
            // shows the sync-problem icon; the viewer receives the unencoded, prefixed path.
            Picasso.get().load(StringUtils.encodePath(text))
                    .error(R.drawable.baseline_sync_problem_24).into(view.ivImage);
            // text is reassigned above, so the lambda needs this separate, effectively final copy.
            String imagePath = text;
            view.ivImage.setOnClickListener((v) -> onImageClick(imagePath, v));
        }
        return view.getRoot();
    }

    private void onImageClick(String imagePath, View v) {
        ImageViewer.show(this, imagePath);
    }

    /**
     * Looks for a stored offline entry of the same kind whose xid matches this engagement's. A
     * match means it is still waiting, so the submit button shows. No match, or a null xid, shows
     * the already-submitted card instead; for example, a row deleted by showSubmitSuccess no
     * longer matches.
     */
    private void updateSubmittedState() {
        if (engagement != null) {
            String engagementUid = engagement.getXid();
            List<EngagementDTO> engagements = loadOfflineEngagements();
            boolean exists = false;
            if (engagementUid != null) {
                for (EngagementDTO item : engagements) {
                    if ((StringUtils.isEqual(item.getXid(), engagementUid))) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                submitButton.setVisibility(View.VISIBLE);
                alreadySubmittedCard.setVisibility(View.GONE);
            } else {
                submitButton.setVisibility(View.GONE);
                alreadySubmittedCard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if audio was played; releasing it here frees its resources when
        // the screen closes.
        if(player!=null)
        player.release();
    }
}
