/*
 * Lists engagement visits for a distributor, customer or project and lets a user with the right
 * permission approve or reject pending ones in bulk. Intent extras choose the mode and history
 * subject, and `initData` turns them into an approval filter and date range.
 * `showSelectionDialogs` then fetches the list remotely, while draft lists are read from the local
 * `EngagementDao` and parsed with Gson. Results from the list loaders and from the approve
 * presenters all come back through `onResult`, which tells them apart by tag. Bulk approval sends
 * one request at a time, and each response starts the next until `currentIndex` reaches
 * `totalCount`.
 */
package com.dalveno.generic.ui.engagement;

import app.exception.MissingDataException;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import app.util.PreferenceUtil;
import app.util.PermissionChecker;

import app.base.BaseActivity;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.padma.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.base.ResultListener;
import app.base.ApiResponse;
import app.base.ErrorResponse;

import app.engagement.CustomerApprovePresenter;
import app.engagement.CustomerSelectionDialog;

import engagement.DistributorApprovePresenter;
import engagement.DistributorSelectionDialog;

import visit.VisitFilterParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.util.DateUtils;
import app.util.TextFormatter;
import app.util.StringUtils;

import model.AppSetting;
import model.ApprovalStatus;
import model.Permission;
import model.VisitFor;

import app.dao.EngagementDao;

import submitIfValid.ProjectApprovePresenter;
import project.ProjectEngagementListManager;

import app.entity.Project;

import app.engagement2.EngagementListAdapter;

/**
 * Implements `ResultListener` so that the three list loaders and the three approve presenters can
 * all report to this activity through `onResult`.
 */
public class EngagementListActivity extends BaseActivity implements ResultListener {

    private ListView listView;
    private EditText searchEdit;
    private ImageView filterIcon;
    /**
     * Mode string from the `VISIT_TYPE` extra. `onReadExtras` uses it to pick the history subject,
     * and `initData` maps it to the starting approval filter. It stays empty when the extra is
     * absent.
     */
    private String visitType = "";
    /**
     * True only for `PENDING_VISIT_LIST`. Combined with `canApprove`, it decides whether selection
     * and the approve and reject controls are offered.
     */
    private boolean isPendingList = false;
    /**
     * Set by `loadEngagements` from whether the local store holds rows for the current `visitFor`.
     * It is one of the conditions for showing the visit list card.
     */
    private boolean hasEngagements = false;
    private TextView visitCountView;
    private EngagementListAdapter adapter;
    /**
     * List currently shown. It is replaced either from a remote response in `onResult` or from the
     * local store in `refreshFromCheck`. It may be null before the first load, and
     * `updateCountAndSelectAll` counts null as zero.
     */
    private List<EngagementDTO> engagements;
    /**
     * In every three-way choice (permission, `VisitFor`, loader, presenter), `isForProject` is
     * checked before `isPrimary`, so a project list ignores `isPrimary` there.
     */
    private boolean isPrimary;
    private boolean isForProject;
    private boolean visitSummaryEnabled;
    /**
     * Starts as an `ApprovalStatus` name. It is later replaced by whatever string the filter
     * screen returns.
     */
    private String filterStatus;
    private Calendar startDate;
    private Calendar endDate;
    private CheckBox selectAllCheckBox;
    private boolean fromReportMenu;
    private boolean fromOfflineList = false;
    private CustomerDTO customer2;
    private DistributorDTO distributor2;
    private Project project;
    private boolean fromDraft = false;
    private DistributorApprovePresenter distributorPresenter;
    /**
     * Snapshot of the adapter's selection, taken by `approveNext` or `rejectNext`. `onResult`
     * indexes it with `currentIndex` to find the next id to send.
     */
    private List<Long> selectedIds = null;
    /**
     * True for approve and false for reject. It is passed to every presenter call, picks the
     * progress text, and picks the result text after a failure.
     */
    private boolean isApproveAction = false;
    boolean canApprove = false;
    private ProgressDialog progressDialog;
    /**
     * Bulk-run counters. `currentIndex` counts requests already sent, so the item awaiting a
     * response is at `currentIndex - 1`. `approvedCount` counts successful responses.
     * `resetAndRefresh` zeroes both of these, but not `totalCount`.
     */
    int approvedCount = 0;
    int totalCount = 0;
    int currentIndex = 0;
    private CustomerApprovePresenter customerPresenter;
    private ProjectApprovePresenter projectPresenter;
    /**
     * Name of the chosen `VisitFor`, set in `loadEngagements` and passed on to `VisitAddActivity`
     * when a draft is opened.
     */
    private String visitFor;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_engagement_list);
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        Bundle extras = getIntent().getExtras();
        // Without extras none of these assignments run, so `isPrimary` keeps the field default
        // `false` even though the extra's default is `true`.
        if (extras != null) {
            isPrimary = extras.getBoolean("IS_PRIMARY", true);
            isForProject = extras.getBoolean("IS_FOR_PROJECT", false);
            visitType = extras.getString("VISIT_TYPE", "");
            fromReportMenu = extras.getBoolean("FROM_REPORT_MENU", false);
            // May be null. initData then falls back to seven days before now.
            startDate = (Calendar) extras.getSerializable("CALENDAR_KEY");
            fromDraft = extras.getBoolean("FROM_DRAFT_ENGAGEMENT");
            // Only the subject matching the history source is read; the other two subject fields
            // stay null.
            if (StringUtils.isEqual(visitType, "VISIT_HISTORY_FROM_DISTRIBUTOR")) {
                distributor2 = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
            } else if (StringUtils.isEqual(visitType, "VISIT_HISTORY_FROM_CUSTOMER")) {
                customer2 = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
            } else if (StringUtils.isEqual(visitType, "VISIT_HISTORY_FROM_PROJECT")) {
                project = (Project) extras.getSerializable("site");
            }
            // Checked on its own because pending mode does not depend on any history subject.
            if (StringUtils.isEqual(visitType, "PENDING_VISIT_LIST")) {
                isPendingList = true;
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Programmatic `setChecked` calls, such as the one in `clearSelection`, also fire this
        // listener. The `isPressed` check makes only a real tap select or clear every row.
        selectAllCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            if (adapter != null) {
                                adapter.selectAll(isChecked);
                            }
                        }
                    }
                });

        listView.setOnItemClickListener(
                (parent, view, position, id) -> EngagementListActivity.this.onItemClick(parent, view, position, id));

        // Filters the current adapter on every keystroke. The search view in the options menu
        // filters only on submit.
        searchEdit.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (adapter != null) {
                            adapter.getFilter().filter(s.toString());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

        // These view fields are assigned in `initViews`, so that method must run before this one
        // or these calls fail on null.
        approveButton.setOnClickListener(view-> EngagementListActivity.this.onApproveClick(view));
        rejectButton.setOnClickListener(view-> EngagementListActivity.this.onRejectClick(view));
        filterIcon.setOnClickListener(view-> EngagementListActivity.this.onFilterClick(view));
        chipOffline.setOnClickListener(view-> EngagementListActivity.this.onCheckClick(view));
        chipOnline.setOnClickListener(view-> EngagementListActivity.this.onOnlineChipClick(view));
        // The status label and both date labels all open the same filter screen that the filter
        // icon opens.
        approveStatusText.setOnClickListener(view-> EngagementListActivity.this.onStatusClick(view));
        startDateView.setOnClickListener(view-> EngagementListActivity.this.onStartDateClick(view));
        endDateView.setOnClickListener(view-> EngagementListActivity.this.onEndDateClick(view));
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // Read once here and passed to each new adapter in `refreshAdapter`.
        visitSummaryEnabled =
                PreferenceUtil.getBoolean(
                        this, AppSetting.VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Zeroes the bulk counters so that the next run starts at the first selected id. Draft
        // lists are then not fetched remotely; `onResume` reloads them from the local store
        // instead.
        resetAndRefresh();
        if (!fromDraft) {
            showSelectionDialogs();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the three list types get a specific status. History types and any other value all
        // fall back to `ALL`.
        ApprovalStatus approvalStatus;
        if (StringUtils.isEqual(visitType, "PENDING_VISIT_LIST")) {
            approvalStatus = ApprovalStatus.PENDING;
        } else if (StringUtils.isEqual(visitType, "APPROVED_VISIT_LIST")) {
            approvalStatus = ApprovalStatus.APPROVED;
        } else if (StringUtils.isEqual(visitType, "REJECTED_VISIT_LIST")) {
            approvalStatus = ApprovalStatus.REJECTED;
        } else if (StringUtils.isEqual(visitType, "VISIT_HISTORY_FROM_REPORT")
                || StringUtils.isEqual(visitType, "VISIT_HISTORY_FROM_DISTRIBUTOR")
                || StringUtils.isEqual(visitType, "VISIT_HISTORY_FROM_CUSTOMER")) {
            approvalStatus = ApprovalStatus.ALL;
        } else {
            approvalStatus = ApprovalStatus.ALL;
        }
        this.filterStatus = approvalStatus.name();
        // A start date passed in by the caller is kept. Otherwise the range starts seven days
        // back; for example, opening on the 10th of a month gives the 3rd.
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.add(Calendar.DAY_OF_MONTH, -7);
        }
        // The end date is set to now at this point. Only the filter screen result in
        // `onActivityResult` changes it afterwards.
        endDate = Calendar.getInstance();
        // The returned list is not kept here. The call matters because it sets `visitFor` and
        // `hasEngagements`.
        loadEngagements();
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findViewById(R.id.list_visit);
        searchEdit = findViewById(R.id.et_search);
        filterIcon = findViewById(R.id.iv_filter);
        selectAllCheckBox = findViewById(R.id.cb_visit_select_all);
        visitCountView = findViewById(R.id.tv_visit_count);

        approvalLayout = findViewById(R.id.ll_approval);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        requestCard = findViewById(R.id.cv_request);

        chipOffline = findViewById(R.id.chip_offline);
        chipOnline = findViewById(R.id.chip_online);
        // Looked up but not stored; only the two chips are kept in fields.
        ChipGroup chipGroup = findViewById(R.id.chip_group);

        visitListCard = findViewById(R.id.cv_visit_list);
        approveStatusText = findViewById(R.id.tv_approve_status);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
    }

    @Override
    public void onResult(ApiResponse response) {
        // A null response is ignored, which leaves every counter and the progress dialog
        // unchanged.
        if (response == null) {
            return;
        }
        // Tags of the three list loaders started by `showSelectionDialogs`. Each carries a
        // replacement list for the screen.
        if (StringUtils.isEqual(response.getTag(), DistributorSelectionDialog.requestTag)
                || StringUtils.isEqual(response.getTag(), CustomerSelectionDialog.requestCode)
                || StringUtils.isEqual(response.getTag(), ProjectEngagementListManager.KEY)) {
            try {
                // An `ErrorResponse` is turned into an exception so that the catch block only
                // prints it. `engagements` and the adapter keep their previous contents in that
                // case.
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                } else {
                    // The unchecked cast relies on the loaders sending a `List<EngagementDTO>`.
                    // Rebuilding the adapter afterwards drops any earlier row selection.
                    engagements = (List<EngagementDTO>) response.getData();
                    updateCountAndSelectAll();
                    refreshAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(response.getTag(), DistributorApprovePresenter.requestTag)) {
            // Selected items are sent one at a time; each response starts the next request.
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                } else {
                    Boolean obtainedData = (Boolean) response.getData();
                    // A null result goes to the catch block and is reported like a failed item.
                    if (obtainedData == null) throw new MissingDataException("Data");
                    // Equality means the response just received is for the last id sent. Trace
                    // with three ids: `approveNext` sends id0 and sets `currentIndex` to 1. That
                    // response sends id1, making `currentIndex` 2 and `approvedCount` 1. The next
                    // response sends id2, making `currentIndex` 3 and `approvedCount` 2. The last
                    // response finds 3 == 3, closes progress, raises `approvedCount` to 3 and
                    // shows "3 of 3".
                    if (currentIndex == totalCount) {
                        dismissProgressIfDone(currentIndex);
                        approvedCount++;
                        showResultDialog(obtainedData);
                        // `loadData` refetches the list and zeroes the counters, so the finished
                        // run cannot be continued by pressing the button again.
                        loadData();
                        clearSelection();
                    } else {
                        approveDistributor(selectedIds.get(currentIndex));
                        currentIndex++;
                        approvedCount++;
                    }
                }
            } catch (Exception e) {
                // The failing id is the one sent last, at `currentIndex - 1`. The run goes on with
                // the next id, and `approvedCount` is not raised. Trace: with three ids where the
                // second fails, the final dialog shows "2 of 3".
                showItemError(e.getMessage(), selectedIds.get(currentIndex - 1));
                clearSelection();
                if (currentIndex == totalCount) {
                    dismissProgressIfDone(currentIndex);
                    // No server value exists after a failure, so the wording of the final dialog
                    // follows `isApproveAction` instead.
                    showResultDialog(isApproveAction);
                    loadData();
                } else {
                    approveDistributor(selectedIds.get(currentIndex));
                    currentIndex++;
                }
            }
        } else if (StringUtils.isEqual(response.getTag(), CustomerApprovePresenter.requestCode)) {
                try {
                    if (response.getData() instanceof ErrorResponse) {
                        throw new Exception();
                    } else {
                        Boolean obtainedData = (Boolean) response.getData();
                        if (obtainedData == null) throw new MissingDataException("Data");
                        if (currentIndex == totalCount) {
                            dismissProgressIfDone(currentIndex);
                            approvedCount++;
                            showResultDialog(obtainedData);
                            loadData();
                            clearSelection();
                        }
                        else {
                            approveCustomer(selectedIds.get(currentIndex));
                            currentIndex++;
                            approvedCount++;
                        }
                    }
                } catch (Exception e) {
                    showItemError(e.getMessage(), selectedIds.get(currentIndex - 1));
                    clearSelection();
                    if (currentIndex == totalCount) {
                        dismissProgressIfDone(currentIndex);
                        showResultDialog(isApproveAction);
                        loadData();
                    } else {
                        approveCustomer(selectedIds.get(currentIndex));
                        currentIndex++;
                    }
                }
        }else if (StringUtils.isEqual(response.getTag(), ProjectApprovePresenter.TAG)) {
                try {
                    if (response.getData() instanceof ErrorResponse) {
                        throw new Exception();
                    } else {
                        Boolean obtainedData = (Boolean) response.getData();
                        if (obtainedData == null) throw new MissingDataException("Data");
                        if (currentIndex == totalCount) {
                            dismissProgressIfDone(currentIndex);
                            approvedCount++;
                            showResultDialog(obtainedData);
                            loadData();
                            clearSelection();
                        } else {
                            approveProject(selectedIds.get(currentIndex));
                            currentIndex++;
                            approvedCount++;
                        }
                    }
                } catch (Exception e) {
                    showItemError(e.getMessage(), selectedIds.get(currentIndex - 1));
                    clearSelection();
                    if (currentIndex == totalCount) {
                        dismissProgressIfDone(currentIndex);
                        showResultDialog(isApproveAction);
                        loadData();
                    } else {
                        approveProject(selectedIds.get(currentIndex));
                        currentIndex++;
                    }
                }
            }
        }



    @Override
    protected void populateViews() {
        super.populateViews();
        // Builds a fresh adapter from the current list and rewrites the status and date labels
        // from the filter fields.
        refreshAdapter();
        updateFilterLabels();
    }

    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        // The permission checked follows the mode: project first, then distributor when
        // `isPrimary`, otherwise customer.
        canApprove = PermissionChecker.hasPermission(this,
                isForProject ? Permission.APPROVE_PROJECT_ENGAGEMENT :
                        isPrimary ? Permission.APPROVE_DISTRIBUTOR_ENGAGEMENT : Permission.APPROVE_CUSTOMER_ENGAGEMENT);

        // Bulk controls appear only when the user may approve and the list shows pending items.
        setViewVisibility(approvalLayout, canApprove && isPendingList);
        setViewVisibility(selectAllCheckBox, canApprove && isPendingList);
        setViewVisibility(requestCard, canApprove && isPendingList);
        // The visit list card needs the report-menu entry, at least one locally stored row, and a
        // list that is not the pending one.
        setViewVisibility(visitListCard, fromReportMenu && hasEngagements && !isPendingList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `2003` comes back from `EngagementDetailsActivity`, opened by `openEngagement` for
        // non-draft items.
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String command = extras.getString("COMMAND");
                        if (StringUtils.isEqual(command, "REFRESH")) {
                            // If something changed on the details screen the list is refetched.
                            // Otherwise `showOnlineList` switches back to the online chip, which
                            // also refetches.
                            boolean actionOccurred = extras.getBoolean("ACTION_OCCURRED", false);
                            if (actionOccurred) {
                                loadData();
                            } else {
                                showOnlineList();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        this.filterStatus = extras.getString("FILTER_APPROVE_STATUS");
                        this.startDate = (Calendar) extras.getSerializable("FILTER_START_DATE");
                        this.endDate = (Calendar) extras.getSerializable("FILTER_END_DATE");
                        loadData();
                        updateFilterLabels();
                    }
                }
            }
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String command = extras.getString("COMMAND");
                        if (StringUtils.isEqual(command, "REFRESH")) {
                            loadData();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.engagement_list_menu, menu);
        // Filtering runs only on submit. Returning `false` from both callbacks leaves the search
        // view's default handling in place.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        if (adapter != null) {
                            adapter.getFilter().filter(s);
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Any other menu item returns `false`, so it is not consumed here.
        if (itemId == R.id.action_filter) {
            openFilter();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counters are zeroed every time the screen comes back into view. Draft lists are also
        // reloaded from the local store, since `loadData` skips the remote fetch for them.
        resetAndRefresh();
        if (fromDraft) {
            refreshFromCheck();
        }
    }

    private void clearSelection() {
        // The select-all listener ignores this call because the box is not pressed, so the
        // adapter's selection is cleared explicitly next.
        selectAllCheckBox.setChecked(false);
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Starts a bulk run by sending only the first request. Every later request is sent from
     * `onResult` when the previous response arrives.
     */
    private void approveNext() {
        isApproveAction = true;
        if (adapter != null) {
            // The selection is re-read on each press. `totalCount` changes only when the adapter
            // returns a non-null id list.
            selectedIds = adapter.getSelectedIds();
            if (selectedIds != null) {
                totalCount = adapter.getSelectedCount();
            }
        }
        if(isForProject){
            // With no selected ids nothing is sent and `currentIndex` is left unchanged.
            if (!StringUtils.isNotEmpty(selectedIds)) return;
            // Sends nothing once `currentIndex` has reached `totalCount`. Only `resetAndRefresh`
            // sets it back to 0.
            if (currentIndex >= totalCount) return;
            approveProject(selectedIds.get(currentIndex));
        } else if (isPrimary) {
            if (!StringUtils.isNotEmpty(selectedIds)) return;
            if (currentIndex >= totalCount) return;
            approveDistributor(selectedIds.get(currentIndex));
        } else {
            if (!StringUtils.isNotEmpty(selectedIds)) return;
            if (currentIndex >= totalCount) return;
            approveCustomer(selectedIds.get(currentIndex));
        }
        // Raised after sending so that `currentIndex` equals the number of requests made;
        // `onResult` relies on this.
        currentIndex++;
    }

    /**
     * Follows the same path as `approveNext` and calls the same presenter methods, with
     * `isApproveAction` set to false, which is passed as their second argument.
     */
    private void rejectNext() {
        isApproveAction = false;
        if (adapter != null) {
            selectedIds = adapter.getSelectedIds();
            if (selectedIds != null) {
                totalCount = adapter.getSelectedCount();
            }
        }
        if(isForProject){
            if (!StringUtils.isNotEmpty(selectedIds)) return;
            if (currentIndex >= totalCount) return;
            approveProject(selectedIds.get(currentIndex));
        } else if (isPrimary) {
            if (!StringUtils.isNotEmpty(selectedIds)) return;
            if (currentIndex >= totalCount) return;
            approveDistributor(selectedIds.get(currentIndex));
        } else {
            if (!StringUtils.isNotEmpty(selectedIds)) return;
            if (currentIndex >= totalCount) return;
            approveCustomer(selectedIds.get(currentIndex));
        }
        currentIndex++;
    }

    /**
     * Builds the list from locally stored rows for the current mode instead of the remote loaders.
     */
    private List<EngagementDTO> loadEngagements() {
        EngagementDao visitDao = new EngagementDao(this);
        List<VisitFilterParams> visitFilterParams = new ArrayList<>();
        List<EngagementDTO> visits = new ArrayList<>();
        // For example, a project list gives `VISIT_FOR_PROJECT` whatever `isPrimary` holds.
        VisitFor selectedProcess = isForProject ? VisitFor.VISIT_FOR_PROJECT :
                isPrimary ? VisitFor.VISIT_FOR_DISTRIBUTOR : VisitFor.VISIT_FOR_CUSTOMER;
        this.visitFor = selectedProcess.getName();
        if (visitFor != null) {
            visitFilterParams = visitDao.getByVisitFor(visitFor);
        }
        // Reflects whether any rows were found, before any parsing is done.
        hasEngagements = StringUtils.isNotEmpty(visitFilterParams);
        if (visitFilterParams != null) {
            Gson gson = new Gson();
            for (VisitFilterParams param : visitFilterParams) {
                // Each row's `data` string is parsed by Gson into an `EngagementDTO`. The
                // anonymous `TypeToken` subclass carries the target type.
                EngagementDTO visitDTO =
                        gson.fromJson(param.getData(), new TypeToken<EngagementDTO>() {
                        }.getType());
                // Age and id are taken from the stored row and overwrite any values parsed from
                // the JSON.
                visitDTO.setAgeBeforeRequest(param.getAge());
                visitDTO.setId(param.getId());
                visits.add(visitDTO);
            }
        }
        // A new list is returned on each call; it is empty when no rows match.
        return visits;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openEngagement(position);
    }

    private void onApproveClick(View view) {
        approveNext();
    }

    private void onRejectClick(View view) {
        rejectNext();
    }

    private void onFilterClick(View view) {
        openFilter();
    }

    /**
     * Reloads from the local store only. The chip states and `fromOfflineList` are not changed
     * here.
     */
    private void onCheckClick(View view) {
        refreshFromCheck();
    }

    private void onOnlineChipClick(View view) {
        showOnlineList();
    }

    private void onStatusClick(View view) {
        openFilter();
    }

    private void onStartDateClick(View view) {
        openFilter();
    }

    private void onEndDateClick(View view) {
        openFilter();
    }

    /**
     * The select-all box is shown only for a non-empty pending list. The count label shows 0 when
     * `engagements` is null.
     */
    private void updateCountAndSelectAll() {
        Integer count = 0;
        if (engagements != null) {
            count = engagements.size();
        }
        if (count != 0 && isPendingList) {
            selectAllCheckBox.setVisibility(View.VISIBLE);
        } else {
            selectAllCheckBox.setVisibility(View.GONE);
        }
        visitCountView.setText(String.valueOf(count));
    }

    /**
     * Each label is formatted from its string resource plus the current filter value or date.
     */
    private void updateFilterLabels() {
        approveStatusText.setText(TextFormatter.format(this, R.string.visit_status_filter, this.filterStatus));
        startDateView.setText(TextFormatter.format(this, R.string.visit_filter_start_date, DateUtils.formatDate(this.startDate)));
        endDateView.setText(TextFormatter.format(this, R.string.visit_filter_end_date, DateUtils.formatDate(this.endDate)));
    }

    /**
     * Creates a new adapter on every call, so row selection and any text filter applied to the old
     * adapter are lost. Rows are selectable only on a pending list the user may approve.
     */
    private void refreshAdapter() {
        adapter = new EngagementListAdapter(this, engagements, visitSummaryEnabled, isPendingList && canApprove);
        adapter.setDistributorMode(isPrimary);
        adapter.setShowProject(isForProject);
        listView.setAdapter(adapter);
    }

    /**
     * Drafts open the add screen for editing; every other item opens the details screen. Nothing
     * happens before an adapter exists.
     */
    private void openEngagement(int position) {
        if (adapter != null) {
            Intent intent;
            int requestCode;
            if (fromDraft) {
                EngagementDTO engagement = adapter.getItem(position);
                // A null item at that position opens nothing.
                if (engagement == null) return;
                intent = new Intent(this, VisitAddActivity.class);
                intent.putExtra("IS_PRIMARY", isPrimary);
                intent.putExtra("DISTRIBUTOR_DETAILS_KEY", engagement.getDistributor());
                intent.putExtra("VISIT_FOR", visitFor);
                intent.putExtra("FROM_OFFLINE_VISIT_LIST", fromDraft);
                // The stored row id travels separately, because the next line clears it on the
                // DTO.
                intent.putExtra("ENGAGEMENT_DATA_ID", engagement.getId());
                // This clears the id on the same object the adapter holds, before the DTO is
                // attached to the intent.
                engagement.setId(null);
                intent.putExtra("VISIT_DETAILS_KEY", engagement);
                requestCode = 2004;
            } else {
                intent = new Intent(this, EngagementDetailsActivity.class);
                intent.putExtra("IS_PRIMARY", isPrimary);
                intent.putExtra("IS_FOR_PROJECT", isForProject);
                intent.putExtra("VISIT_DETAILS_KEY", adapter.getItem(position));
                intent.putExtra("FROM_OFFLINE_VISIT_LIST", fromOfflineList);
                // Results for this request code are handled in `onActivityResult`.
                requestCode = 2003;
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Passes the current filter values so the filter screen starts from them; the result returns
     * under `1001`.
     */
    private void openFilter() {
        Intent intent = new Intent(this, EngagementListFilterActivity.class);
        intent.putExtra("FILTER_APPROVE_STATUS", this.filterStatus);
        intent.putExtra("FILTER_START_DATE", this.startDate);
        intent.putExtra("FILTER_END_DATE", this.endDate);
        startActivityForResult(intent, 1001);
    }

    /**
     * Starts exactly one remote loader, chosen by mode and given the current filter. Its list
     * arrives later in `onResult` under that loader's tag.
     */
    private void showSelectionDialogs() {
        if(isForProject) {
            ProjectEngagementListManager engagementSiteSelectionDialog = new ProjectEngagementListManager(this, this);
            engagementSiteSelectionDialog.setApproveStatus(this.filterStatus);
            engagementSiteSelectionDialog.setStartDate(this.startDate);
            engagementSiteSelectionDialog.setEndDate(this.endDate);
            // A site id is set only when a project came in through the extras.
            if (project != null) {
                engagementSiteSelectionDialog.setSiteId(project.getId());
            }
            engagementSiteSelectionDialog.execute();
        } else if (isPrimary) {
            DistributorSelectionDialog distributorSelectionDialog = new DistributorSelectionDialog(this, this);
            distributorSelectionDialog.setApproveFilter(this.filterStatus);
            distributorSelectionDialog.setFromDate(this.startDate);
            distributorSelectionDialog.setToDate(this.endDate);
            distributorSelectionDialog.setDistributor(distributor2);
            distributorSelectionDialog.fetchList();
        } else {
            CustomerSelectionDialog engagementCustomerSelectionDialog = new CustomerSelectionDialog(this, this);
            engagementCustomerSelectionDialog.setApproveFilter(this.filterStatus);
            engagementCustomerSelectionDialog.setFromDate(this.startDate);
            engagementCustomerSelectionDialog.setToDate(this.endDate);
            engagementCustomerSelectionDialog.setCustomer(customer2);
            engagementCustomerSelectionDialog.loadList();
        }
    }

    /**
     * A new presenter is created per item with its own progress turned off, so only this
     * activity's "n of total" dialog is shown. `showProgress` reads `currentIndex` before the
     * caller raises it, so the first item shows 1.
     */
    private void approveCustomer(Long engagementId) {
        customerPresenter = new CustomerApprovePresenter(this, this);
        customerPresenter.setShowProgress(false);
        showProgress(currentIndex, totalCount);
        customerPresenter.approve(engagementId, isApproveAction);
    }

    /**
     * Same per-item pattern as `approveCustomer`, using the distributor presenter.
     */
    private void approveDistributor(Long engagementId) {
        distributorPresenter = new DistributorApprovePresenter(this, this);
        distributorPresenter.setShowProgress(false);
        showProgress(currentIndex, totalCount);
        distributorPresenter.approveEngagement(engagementId, isApproveAction);
    }

    /**
     * Same per-item pattern, using the project presenter.
     */
    private void approveProject(Long projectId) {
        projectPresenter = new ProjectApprovePresenter(this, this);
        projectPresenter.setShowProgress(false);
        showProgress(currentIndex, totalCount);
        projectPresenter.approve(projectId, isApproveAction);
    }

    /**
     * Reloads from the local store and rebuilds the adapter in a single pass, without waiting on
     * any response.
     */
    private void refreshFromCheck() {
        engagements = loadEngagements();
        refreshAdapter();
    }

    /**
     * Marks the online chip, rebuilds the adapter from the current list, then refetches remotely
     * through `loadData`.
     */
    private void showOnlineList() {
        chipOnline.setChecked(true);
        chipOffline.setChecked(false);
        fromOfflineList = false;
        refreshAdapter();
        loadData();
    }

    /**
     * Leaves `totalCount` and `selectedIds` as they are; `approveNext` and `rejectNext` set those
     * again.
     */
    private void resetAndRefresh() {
        approvedCount = 0;
        currentIndex = 0;
    }

    /**
     * Creates the dialog lazily and reuses it across items. It is shown only while `index <
     * total`. For example, index 0 with total 3 shows position 1 of 3.
     */
    private void showProgress(int index, int total) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (index < total) {
            String msg;
            if (isApproveAction) {
                msg = getResources().getString(R.string.visit_bulk_approve, index + 1, total);
                progressDialog.setMessage(msg);
            } else {
                msg = getResources().getString(R.string.visit_bulk_reject, index + 1, total);
                progressDialog.setMessage(msg);
            }
            progressDialog.show();
        }
    }

    /**
     * Builds "message label: id" with US locale formatting and shows it in an error dialog.
     */
    private void showItemError(String error, Long visitId) {
        String IdLabel = getResources().getString(R.string.for_visit_id);
        String msg = String.format(Locale.US,"%s %s: %d",error,IdLabel,visitId);
        showMessageDialog(R.string.dialog_title_error, msg);
    }

    /**
     * Reports `approvedCount` out of `totalCount`. The wording depends on the boolean, while the
     * success title is used in both cases.
     */
    private void showResultDialog(boolean obtainedData) {
        String msg;
        if (StringUtils.isTrue(obtainedData)) {
            msg = getResources().getString(R.string.visit_bulk_approve, approvedCount, totalCount);
        } else {
            msg = getResources().getString(R.string.visit_bulk_reject, approvedCount, totalCount);
        }

        showMessageDialog(R.string.dialog_title_success, msg);
    }

    /**
     * Dismisses only once `index` has reached `totalCount`. Setting the field to null makes the
     * next run create a fresh dialog.
     */
    private void dismissProgressIfDone(int index) {
        if (index >= totalCount) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Views assigned in `initViews` and used by the listeners, `applyPermissions` and the label
     * updates.
     */
    private LinearLayout approvalLayout;
    private Button approveButton;
    private Button rejectButton;
    private CardView requestCard;
    private Chip chipOffline;
    private Chip chipOnline;
    private CardView visitListCard;
    private TextView approveStatusText;
    private TextView startDateView;
    private TextView endDateView;
}
