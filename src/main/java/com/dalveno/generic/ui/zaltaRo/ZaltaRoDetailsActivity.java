/*
 * Shows one day's tour plan details as a list of inflated rows, lets an editable caller add, edit
 * and delete entries through ZaltaRoAddActivity, and lets an approver approve or reject the whole
 * day. Extras read in onReadExtras fill the shared state (calendar, detail list, flags), which
 * applyPermissions uses to enable buttons and createDetailView uses to render rows. Results from
 * the add or edit screen come back to onActivityResult under request code 101 and are merged into
 * zaltaRoDetails before refreshDetails rebuilds the list. Approval goes through
 * ZaltaRoApprovePresenter; its response reaches onResult, which marks every detail and shows a
 * dialog whose OK hands the updated list back to the caller.
 */
package com.dalveno.generic.ui.zaltaRo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PermissionChecker;
import app.util.PreferenceUtil;
import helper.ToolbarBinding;

import com.dalveno.generic.dto.ZaltaRoApproveDisapproveDTO;
import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.dto.ZaltaRoDetailProjectDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimAddActivity;
import com.dalveno.padma.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.DateUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import model.AppSetting;
import model.Permission;

import app.base.BaseActivity;

import zaltaro.ZaltaRoApprovePresenter;

/***
 * Activity for showing and approve/disapprove tour plan details
 */
public class ZaltaRoDetailsActivity extends BaseActivity implements ResultListener {


    /**
     * The day being shown, read from CALENDAR_KEY. It supplies the tour date of new details, the
     * request date sent for approval and the reference for the future-date delete check, and it is
     * passed on to the expense claim screen.
     */
    private Calendar calendar;

    // Views
    private TextView dateView;
    private TextView noDataView;
    private LinearLayout detailsContainer;
    private Button doneButton;
    private Button approveButton;
    private Button rejectButton;
    private FloatingActionButton addButton;

    /**
     * Read from POSITION_KEY with a default of 0 and returned unchanged in finishWithResult, so
     * the caller can match the result to the entry it opened.
     */
    private int position;
    /**
     * Working list that is returned to the caller. Saved entries removed by the user stay in it,
     * flagged as deleted, and createDetailView renders no row for them. Row listeners capture
     * indexes into this list, so the rows must be rebuilt after every change.
     */
    private ArrayList<ZaltaRoDetailDTO> zaltaRoDetails;
    private UserDTO loggedInUser;
    /**
     * These three boxed flags start as FALSE so they are never null when unboxed in
     * createDetailView; applyPermissions overwrites them from the granted permissions.
     */
    private Boolean canViewDistributor = Boolean.FALSE;
    private Boolean canViewCustomer = Boolean.FALSE;
    private Boolean canViewProject = Boolean.FALSE;
    /**
     * Read from the app preference in applyPermissions; when false, neither the approve nor the
     * reject button is enabled.
     */
    private boolean approveDaily = false;
    /**
     * Read from IS_EDITABLE. It controls whether the done and add buttons are visible, and
     * editDetail and confirmDelete do nothing when it is false.
     */
    boolean editable = false;
    /**
     * When true, each working-day row gets an expense claim icon that opens the claim screen for
     * that detail.
     */
    boolean claimFromZaltaRo = false;
    /**
     * Both flags come from the caller. They feed the status text of each row and must be true
     * (editableDate) and false (topLevelApproved) for either approval button to be enabled.
     */
    private boolean topLevelApproved = false;
    private boolean editableDate = false;

    // Saving index of a tour plan detail during edit, required for proper deletion in case of id
    // being null
    private int editIndex = -1;

    /***
     * Remove edited detail, or mark it as deleted if it is already saved
     *
     * @param zaltaRoDetailDTO {@link ZaltaRoDetailDTO} object
     */
    private void removeEditedDetail(ZaltaRoDetailDTO zaltaRoDetailDTO) {
        // Return if no edited detail
        if (zaltaRoDetailDTO == null) {
            return;
        }
        // Return if no details and or no edit index
        if (!StringUtils.isNotEmpty(zaltaRoDetails) || editIndex == -1) {
            // editIndex is set only by editDetail; without it there is no slot to replace, so the
            // edited detail is left where it is.
            return;
        }
        // evaluate if detail is recently added
        Long id = zaltaRoDetailDTO.getId();
        // A null id means the entry was never saved, so it is simply dropped. A saved entry is
        // replaced in the same slot by a bare placeholder holding only its id and the deleted
        // flag. Example: index 2 holding id 15 becomes {id 15, deleted true} at index 2.
        if (id == null) {
            // Just remove
            zaltaRoDetails.remove(editIndex);
        } else {
            // Mark as deleted and save at index
            ZaltaRoDetailDTO dto = new ZaltaRoDetailDTO();
            dto.setId(id);
            dto.setDeleted(true);
            // save updated detail
            zaltaRoDetails.set(editIndex, dto);
        }
        // Reset
        editIndex = -1;
    }

    /***
     * Method for adding new tour plan to the list. If detail already exist in the list, it will not
     * be added and dialog error will be displayed
     *
     * @param detail tour plan detail
     */
    private void saveDetail(ZaltaRoDetailDTO detail) {
        // The tour date of the shown day is set before the equality check, so the comparison below
        // sees the same date that existing entries carry.
        if (detail != null) {
            // Set date
            detail.setTourDate(DateUtils.formatTourDate(calendar));
            // Check if tour plan details list is initialized
            if (zaltaRoDetails == null) {
                zaltaRoDetails = new ArrayList<>();
            }
            // Evaluate flag indicating if current detail is already added to the list
            int index = -1;
            for (int i = 0; i < zaltaRoDetails.size(); i++) {
                // Compare using "equals"
                ZaltaRoDetailDTO item = zaltaRoDetails.get(i);
                // Duplicate detection relies entirely on ZaltaRoDetailDTO.equals; the first match
                // wins and the scan stops there.
                if (detail.equals(item)) {
                    index = i;
                    break;
                }
            }
            // Add or notify error
            if (index == -1) {
                zaltaRoDetails.add(detail);
            } else {
                // Check if the saved element was marked as deleted
                ZaltaRoDetailDTO savedZaltaRoDetailDTO = zaltaRoDetails.get(index);
                // A match with an entry flagged as deleted is revived: the new detail takes over
                // the old id and slot. For example, a deleted id 15 at index 1 becomes the new
                // detail with id 15. A match with a live entry is rejected with a duplicate dialog
                // and the list is left unchanged.
                if (savedZaltaRoDetailDTO.getDeleted() != null && savedZaltaRoDetailDTO.getDeleted()) {
                    // Replace previous item
                    detail.setId(savedZaltaRoDetailDTO.getId());
                    zaltaRoDetails.set(index, detail);
                } else {
                    showMessageDialog(R.string.dialog_title_error, R.string.common_duplicate);
                }
            }
        }
        // Refresh list
        refreshDetails();
    }

    /***
     * Method for copying required details from provided detail
     *
     * @param detail tour plan detail
     * @return {@link ZaltaRoDetailDTO} object
     */
    private ZaltaRoDetailDTO copyDetail(ZaltaRoDetailDTO detail) {
        // The copy takes the shown day's date and the plan fields but not the id, the approval
        // flag or the deleted flag, so it enters the list as an unsaved detail. A null input
        // yields null.
        ZaltaRoDetailDTO result = null;
        if (detail != null) {
            result = new ZaltaRoDetailDTO();
            result.setTourDate(DateUtils.formatTourDate(calendar));
            result.setIsHoliday(detail.getIsHoliday());
            result.setIsWeekend(detail.getIsWeekend());
            result.setMarket(detail.getMarket());
            result.setStartTime(detail.getStartTime());
            result.setEndTime(detail.getEndTime());
            result.setTourType(detail.getTourType());
            result.setDistributor(detail.getDistributor());
            result.setCustomerList(detail.getCustomerList());
            result.setProjectList(detail.getProjectList());
            result.setComment(detail.getComment());
        }
        return result;
    }

    /**
     * Request code 101 is shared with editDetail; onActivityResult tells new from edited details
     * by the IS_EDITABLE extra in the returned data.
     */
    private void openAddScreen() {
        Intent intent = new Intent(this, ZaltaRoAddActivity.class);
        startActivityForResult(intent, 101);
    }

    private void approveZaltaRo() {
        submitApproval(true);
    }

    /**
     * The result carries the whole list, including entries flagged as deleted and any approval
     * flags set by setAllApproved.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("POSITION_KEY", position);
        data.putExtra("TOUR_PLAN_DETAILS_KEY", zaltaRoDetails);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The detail's id is passed as the key, so a detail added in this session passes null.
     * onActivityResult acts only on code 101, so nothing here reacts to the result of request code
     * 1002.
     */
    private void openExpenseClaim(ZaltaRoDetailDTO zaltaRoDetailDTO) {
        Intent intent = new Intent(this, ExpenseClaimAddActivity.class);
        intent.putExtra("TOUR_PLAN_DETAIL_KEY", zaltaRoDetailDTO.getId());
        intent.putExtra("TYPE", "TYPE_FROM_TOUR_PLAN");
        intent.putExtra("CALENDAR_KEY", calendar);
        intent.putExtra("MARKET_KEY", zaltaRoDetailDTO.getMarket());
        startActivityForResult(intent, 1002);
    }

    private void rejectZaltaRo() {
        submitApproval(false);
    }

    // Callbacks
    private void onDoneClick(View view) {
        finishWithResult();
    }

    private void onApproveClick(View view) {
        approveZaltaRo();
    }

    private void onRejectClick(View view) {
        rejectZaltaRo();
    }

    private void onAddClick(View view) {
        openAddScreen();
    }

    /**
     * Reached only from the success dialog in onResult, so the caller receives the list after
     * setAllApproved has run.
     */
    private void onSuccessOk(DialogInterface dialog, int which) {
        finishWithResult();
    }

    private void onClaimClick(ZaltaRoDetailDTO zaltaRoDetailDTO, View view) {
        openExpenseClaim(zaltaRoDetailDTO);
    }

    private void onItemClick(int index, View view) {
        editDetail(index);
    }

    /**
     * Returning true consumes the long press, so the click listener does not also open the edit
     * screen.
     */
    private boolean onItemLongClick(int index, View view) {
        confirmDelete(index);
        return true;
    }

    private void onDeleteConfirmed(ZaltaRoDetailDTO zaltaRoDetailDTO, int index,
                                   DialogInterface dialog, int which) {
        // Removing an unsaved entry shifts every later index down by one. The refresh below
        // rebuilds all rows, so the indexes captured by their listeners match the list again.
        if (zaltaRoDetailDTO.getId() == null) {
            zaltaRoDetails.remove(index);
        } else {
            zaltaRoDetailDTO.setDeleted(true);
        }
        // Refresh list
        refreshDetails();
    }

    private void editDetail(int index) {
        if (!editable) {
            return;
        }
        // Store index of current element to be edited, needed if edited element has no id
        editIndex = index;
        //  get tour plan detail
        ZaltaRoDetailDTO item = zaltaRoDetails.get(index);
        Intent intent = new Intent(this, ZaltaRoAddActivity.class);
        intent.putExtra("IS_EDITABLE", true);
        intent.putExtra("TOUR_PLAN_DETAILS_KEY", item);
        startActivityForResult(intent, 101);
    }

    private void updateDateText() {
        if (calendar != null) {
            dateView.setText(String.format("%s", DateUtils.formatDisplayDate(calendar)));
        }
    }

    private void confirmDelete(int index) {
        Calendar currentDate = Calendar.getInstance();
        Calendar zaltaRoDate = DateUtils.getStartOfDay(calendar);
        // Both dates are truncated to the start of the day, so only days strictly after today
        // count. Shown day equal to today gives compareTo 0 and no dialog; tomorrow gives a
        // positive value and the dialog appears.
        boolean futureDate = zaltaRoDate.compareTo(DateUtils.getStartOfDay(currentDate)) > 0;
        if (!editable || !futureDate) {
            return;
        }
        ZaltaRoDetailDTO zaltaRoDetailDTO = zaltaRoDetails.get(index);
        // Get market display text
        String market = null;
        if (zaltaRoDetailDTO.getIsHoliday() != null && zaltaRoDetailDTO.getIsHoliday()) {
            market = getResources().getString(R.string.tour_plan_holiday);
        } else if (zaltaRoDetailDTO.getIsWeekend() != null && zaltaRoDetailDTO.getIsWeekend()) {
            market = getResources().getString(R.string.tour_plan_weekend);
        } else if (zaltaRoDetailDTO.getMarket() != null) {
            market = zaltaRoDetailDTO.getMarket().getMarketName();
        }
        // Show confirmation dialog
        showConfirmDialog(R.string.dialog_title_warning, String.format(getResources().getString(R.string.tour_plan_delete_message), market),
                (dialog, which) -> onDeleteConfirmed(zaltaRoDetailDTO, index, dialog, which), null);
    }

    /**
     * Returns null for null or deleted details, and refreshDetails skips those rows. The index is
     * the position in zaltaRoDetails, not the visible row position, so hidden entries do not shift
     * it.
     */
    private View createDetailView(final int index, ZaltaRoDetailDTO zaltaRoDetailDTO) {
        if (zaltaRoDetailDTO == null) {
            return null;
        }
        if (StringUtils.isTrue(zaltaRoDetailDTO.getDeleted())) {
            return null;
        }
        // View & childs
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_tour_plan_details, null);
        TextView tvMarket, tvStartTime, tvEndTime, tvTourType, tvDistributor, tvCustomer, tvProject, tvStatus, tvComment;
        ImageView ivExpenseClaim;
        // Instantiate
        tvMarket = view.findViewById(R.id.tv_market);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        tvTourType = view.findViewById(R.id.tv_tour_type);
        tvDistributor = view.findViewById(R.id.tv_distributor_count);
        tvCustomer = view.findViewById(R.id.tv_customer_count);
        tvProject = view.findViewById(R.id.tv_project_count);
        tvStatus = view.findViewById(R.id.tv_status);
        tvComment = view.findViewById(R.id.tv_comment);
        ivExpenseClaim = view.findViewById(R.id.iv_expense_claim);

        // Reset
        tvStartTime.setVisibility(View.GONE);
        tvEndTime.setVisibility(View.GONE);
        tvTourType.setVisibility(View.GONE);
        tvDistributor.setVisibility(View.GONE);
        tvCustomer.setVisibility(View.GONE);
        tvProject.setVisibility(View.GONE);
        ivExpenseClaim.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);

        // Update value
        // For holiday
        if (zaltaRoDetailDTO.getIsHoliday() != null && zaltaRoDetailDTO.getIsHoliday() && zaltaRoDetailDTO.getIsWeekend() != null && zaltaRoDetailDTO.getIsWeekend()) {
            tvMarket.setText(String.format("%s, %s", getResources().getString(R.string.tour_plan_holiday), getResources().getString(R.string.tour_plan_weekend)));
        } else if (zaltaRoDetailDTO.getIsHoliday() != null && zaltaRoDetailDTO.getIsHoliday()) {
            tvMarket.setText(R.string.tour_plan_holiday);
        }
        // For weekend
        else if (zaltaRoDetailDTO.getIsWeekend() != null && zaltaRoDetailDTO.getIsWeekend()) {
            tvMarket.setText(R.string.tour_plan_weekend);
        } else {
            // For working day
            // Distributor
            String distributor = null;
            if (zaltaRoDetailDTO.getDistributor() != null) {
                distributor = zaltaRoDetailDTO.getDistributor().getName();
            }
            tvMarket.setText(TextFormatter.formatString(this, R.string.distributor_name, distributor));
            // Start time
            if (StringUtils.isNotBlank(zaltaRoDetailDTO.getStartTime())) {
                tvStartTime.setText(String.format(getResources().getString(R.string.tour_plan_start_time_tv), DateUtils.formatTime(DateUtils.parseTime(zaltaRoDetailDTO.getStartTime()))));
                tvStartTime.setVisibility(View.VISIBLE);
            }
            // End time
            if (StringUtils.isNotBlank(zaltaRoDetailDTO.getEndTime())) {
                tvEndTime.setText(String.format(getResources().getString(R.string.tour_plan_end_time_tv), DateUtils.formatTime(DateUtils.parseTime(zaltaRoDetailDTO.getEndTime()))));
                tvEndTime.setVisibility(View.VISIBLE);
            }
            TourTypeDTO tourTypeDTO = zaltaRoDetailDTO.getTourType();
            if (tourTypeDTO != null && StringUtils.isNotBlank(tourTypeDTO.getName())) {
                tvTourType.setText(TextFormatter.formatString(this, R.string.tour_plan_tour_type_tv, tourTypeDTO.getName()));
                tvTourType.setVisibility(View.VISIBLE);
            }
            // Distributor
            int distributorCount = zaltaRoDetailDTO.getDistributor() == null ? 0 : 1;
            if (distributorCount != 0 && canViewDistributor) {
                String distributorDisplay = "";
                distributorDisplay += distributorCount + " (";
                if (zaltaRoDetailDTO.getDistributor() != null) {
                    distributorDisplay += zaltaRoDetailDTO.getDistributor().getName();
                }
                distributorDisplay += ")";
                tvDistributor.setText(String.format(getResources().getString(R.string.tour_plan_distributor_count_tv), distributorDisplay));
                tvDistributor.setVisibility(View.VISIBLE);
            }
            // Customer
            Integer customerCount = StringUtils.size(zaltaRoDetailDTO.getCustomerList());
            if (customerCount != 0 && canViewCustomer) {
                String customerDisplay = "";
                customerDisplay += customerCount + " (";
                int i = 0;
                for (ZaltaRoDetailCustomerDTO customerDTO : zaltaRoDetailDTO.getCustomerList()) {
                    if (customerDTO == null) {
                        continue;
                    }
                    if (customerDTO.getCustomer() == null) {
                        continue;
                    }
                    // The post-increment puts a separator before every name except the first one
                    // that is actually printed.
                    if ((i++) > 0) {
                        customerDisplay += ", ";
                    }
                    customerDisplay += customerDTO.getCustomer().getCustomerName();
                }
                customerDisplay += ")";
                tvCustomer.setText(String.format(getResources().getString(R.string.tour_plan_customer_count_tv), customerDisplay));
                tvCustomer.setVisibility(View.VISIBLE);
            }
            // Project
            Integer projectCount = StringUtils.size(zaltaRoDetailDTO.getProjectList());
            if (projectCount != 0 && canViewProject) {
                String projectDisplay = "";
                projectDisplay += projectCount + " (";
                int i = 0;
                for (ZaltaRoDetailProjectDTO projectDTO : zaltaRoDetailDTO.getProjectList()) {
                    if (projectDTO == null) {
                        continue;
                    }
                    if (projectDTO.getProject() == null) {
                        continue;
                    }
                    if ((i++) > 0) {
                        projectDisplay += ", ";
                    }
                    projectDisplay += projectDTO.getProject().getName();
                }
                projectDisplay += ")";
                tvProject.setText(String.format(getResources().getString(R.string.tour_plan_project_count_tv), projectDisplay));
                tvProject.setVisibility(View.VISIBLE);
            }
            // Expense claim
            if (claimFromZaltaRo) {
                ivExpenseClaim.setVisibility(View.VISIBLE);
                // Add expense claim function for current tour plan detail
                ivExpenseClaim.setOnClickListener(v -> onClaimClick(zaltaRoDetailDTO, v));
            }
        }
        // Comment
        if (StringUtils.isNotBlank(zaltaRoDetailDTO.getComment())) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(TextFormatter.formatString(this, R.string.comment_tv, zaltaRoDetailDTO.getComment()));
        }
        //Status
        tvStatus.setText(ToolbarBinding.getApprovalStatus(this, zaltaRoDetailDTO.getIsApproved(), editableDate, topLevelApproved));
        // Listeners
        view.setOnClickListener(v -> onItemClick(index, v));
        view.setOnLongClickListener(v -> onItemLongClick(index, v));
        return view;
    }

    private void refreshDetails() {
        // A list holding only deleted entries counts as non-empty, so the no-data text stays
        // hidden and the container shows no rows.
        if (StringUtils.isEmpty(zaltaRoDetails)) {
            noDataView.setVisibility(View.VISIBLE);
            detailsContainer.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each refresh; without this, every refresh would
            // append a second copy of each row.
            detailsContainer.removeAllViews();
            for (int i = 0; i < zaltaRoDetails.size(); i++) {
                ZaltaRoDetailDTO item = zaltaRoDetails.get(i);
                View view = createDetailView(i, item);
                if (view != null) {
                    detailsContainer.addView(view);
                }
            }
        }
    }

    private void submitApproval(Boolean approved) {
        // The activity is both the context and the result listener, so the reply arrives in
        // onResult tagged with the presenter's messageId.
        ZaltaRoApprovePresenter presenter = new ZaltaRoApprovePresenter(this, this);
        ZaltaRoApproveDisapproveDTO dto = new ZaltaRoApproveDisapproveDTO();
        UserDTO userDTO = new UserDTO();
        // The request identifies the whole day only by user id and date. If no user was passed in,
        // the user object is sent without an id.
        if (loggedInUser != null) {
            userDTO.setId(loggedInUser.getId());
        }
        dto.setUser(userDTO);
        dto.setDate(DateUtils.formatRequestDate(calendar));
        dto.setIsApproved(approved);
        presenter.submitApproval(dto);
    }

    /**
     * Applied only after a successful response, and to every entry in the list, including entries
     * flagged as deleted.
     */
    private void setAllApproved(boolean approved) {
        if (StringUtils.isNotEmpty(zaltaRoDetails)) {
            for (ZaltaRoDetailDTO dto: zaltaRoDetails){
                dto.setIsApproved(approved);
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tour_plan_details);
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            editable = bundle.getBoolean("IS_EDITABLE", false);
            position = bundle.getInt("POSITION_KEY", 0);
            calendar = (Calendar) bundle.getSerializable("CALENDAR_KEY");
            // The list comes back as the same serializable type that finishWithResult puts under
            // this key.
            zaltaRoDetails = (ArrayList<ZaltaRoDetailDTO>) bundle.getSerializable("TOUR_PLAN_DETAILS_KEY");
            claimFromZaltaRo = bundle.getBoolean("CLAIM_FROM_TOUR_PLAN_KEY");
            loggedInUser = (UserDTO) bundle.getSerializable("USER_DETAILS_KEY");
            topLevelApproved = bundle.getBoolean("TOP_LEVEL_TOUR_PLAN_APPROVED",false);
            editableDate = bundle.getBoolean("TOUR_PLAN_EDITABLE_DATE",false);
        }
        //And initialize if empty
        if (zaltaRoDetails == null) {
            zaltaRoDetails = new ArrayList<>();
        }
        // First detail decides the approve/reject button state
        if (StringUtils.isNotEmpty(zaltaRoDetails)) {
            // firstDetail stays null when the list is empty, which disables both approval buttons
            // in applyPermissions.
            firstDetail = zaltaRoDetails.get(0);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        doneButton.setOnClickListener(this::onDoneClick);
        approveButton.setOnClickListener(this::onApproveClick);
        rejectButton.setOnClickListener(this::onRejectClick);
        addButton.setOnClickListener(this::onAddClick);
    }

    @Override
    protected void initViews() {
        super.initViews();
        dateView = findViewById(R.id.tv_date);
        noDataView = findViewById(R.id.tv_no_data);
        detailsContainer = findViewById(R.id.ll_tour_plan_details);
        doneButton = findViewById(R.id.btn_done);
        approveButton = findViewById(R.id.btn_approve);
        rejectButton = findViewById(R.id.btn_reject);
        addButton = findViewById(R.id.fab_add);
    }

    @Override
    public void onResult(ApiResponse response) {
        // Return if no api response is provided
        if (response == null) {
            return;
        }
        // Check for the correct request
        if (StringUtils.isEqual(response.getTag(), ZaltaRoApprovePresenter.messageId)) {
            try {
                // An error response is turned into an exception so the shared catch skips the
                // local update and the success dialog. Failures are logged and an error is shown.
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // A null payload fails on unboxing and a non-Boolean payload fails on the cast.
                // Both are caught below, so the list stays unchanged and the error dialog is
                // shown.
                boolean approve = (Boolean) response.getData();
                setAllApproved(approve);
                TextFormatter.showMessageDialog(this, R.string.dialog_title_success, R.string.operation_successful, false, this::onSuccessOk);
            } catch (Exception ex) {
                ex.printStackTrace();
                showMessageDialog(R.string.dialog_title_error, R.string.dialog_title_error);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // Update date
        updateDateText();
        // Update list
        refreshDetails();
    }

    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        // Reset
        canViewDistributor = PermissionChecker.hasPermission(this, Permission.VIEW_DISTRIBUTOR);
        canViewCustomer = PermissionChecker.hasPermission(this, Permission.VIEW_CUSTOMER);
        canViewProject = PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT);
        approveDaily = PreferenceUtil.getBoolean(this, AppSetting.TOUR_PLAN_APPROVE_DAILY);
        // Evaluate permission
        setViewVisibility(doneButton, editable);
        // Approve and reject are mutually exclusive and depend only on the first detail's flag.
        // With approveDaily and editableDate true, topLevelApproved false and an isApproved of
        // null, approve is enabled and reject disabled; an isApproved of true swaps them.
        setPermissionEnabled(approveButton, Permission.APPROVE_TOUR_PLAN, approveDaily && firstDetail != null && editableDate && !topLevelApproved && (firstDetail.getIsApproved() == null || !firstDetail.getIsApproved()));
        setPermissionEnabled(rejectButton, Permission.APPROVE_TOUR_PLAN, approveDaily && firstDetail != null && editableDate && !topLevelApproved && (firstDetail.getIsApproved() != null && firstDetail.getIsApproved()));
        setViewVisibility(addButton, editable);
    }
    /**
     * Set once in onReadExtras; adding, deleting or approving details later does not change which
     * entry it refers to.
     */
    private ZaltaRoDetailDTO firstDetail;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check ok
        if (resultCode == Activity.RESULT_OK && data != null) {
            // New tour plan added or edited
            if (requestCode == 101) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ZaltaRoDetailDTO savedZaltaRoDetailDTO = (ZaltaRoDetailDTO) bundle.getSerializable("TOUR_PLAN_DETAILS_KEY");
                    // Evaluate if detail is edited
                    boolean isEditable = bundle.getBoolean("IS_EDITABLE",false);
                    if(isEditable){
                        // The old slot is dropped, or turned into a deleted placeholder for a
                        // saved entry, and a copy without id is appended. An edited saved detail
                        // therefore ends up as a new entry at the end of the list, with its old id
                        // kept only in the placeholder.
                        removeEditedDetail(savedZaltaRoDetailDTO);
                        // Add a copy of the edited detail
                        if (zaltaRoDetails != null) {
                            ZaltaRoDetailDTO dto = copyDetail(savedZaltaRoDetailDTO);
                            zaltaRoDetails.add(dto);
                        }
                    } else{
                        saveDetail(savedZaltaRoDetailDTO);
                    }
                    // The rows are rebuilt on both paths, so captured indexes match the updated
                    // list.
                    refreshDetails();
                }
            }
        }
    }
}
