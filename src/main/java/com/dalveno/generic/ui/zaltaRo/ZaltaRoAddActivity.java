/*
 * Collects one tour plan day entry from a form and hands it back to the calling activity as an
 * Intent result; nothing is saved here. Market dropdowns are built per market level from the
 * user's rank downward. Choosing a market in one row loads its child markets into the next row,
 * and the deepest chosen market is used on submit. Distributors, customers and projects are picked
 * in a SelectionDialog and kept as ProductLineViewModel lists, whose selected entries are both
 * displayed and submitted. In edit mode the detail from the intent prefills the lists, times,
 * flags, comment and tour type, and its market replaces the dropdown choice. Ticking holiday or
 * weekend hides all but the comment and reduces the result to the day flags.
 */
package com.dalveno.generic.ui.zaltaRo;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.base.BaseActivity;

import app.base.ApiResponse;
import app.base.ResultListener;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.ZaltaRoDetailCustomerDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.dto.ZaltaRoDetailProjectDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.padma.R;

import app.model.DistributorMarket;
import app.model.SoltaRexMarket;

import app.dao.CustomerRepository;
import app.dao.DistributorDao;
import dao.MarketDao;

import dialog.SelectionDialog;

import app.entity.Project;

import model.ApprovalStatus;
import model.Permission;

import app.util.PermissionChecker;
import app.util.SessionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.lookup.TourTypeLoader;

import mapper.CustomerMapper;
import mapper.DistributorMapper;
import mapper.ProjectMapper;

import selection.ProductLineViewModel;

import app.util.DateUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import viewmodel.ProjectViewModel;

public class ZaltaRoAddActivity extends BaseActivity implements ResultListener {
    /**
     * Log tag, used by the market spinner listener to trace level and position.
     */
    private static String TAG = ZaltaRoAddActivity.class.getCanonicalName();
    /**
     * Session user; when null, the rank stays -1 and the market level list ends up empty.
     */
    private UserDTO user;

    private CheckBox holidayCheckBox;
    private CheckBox weekendCheckBox;
    private LinearLayout marketLayout;

    private LinearLayout timeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private ImageView startTimeIcon;
    private ImageView endTimeIcon;

    private Spinner tourTypeSpinner;

    private CardView distributorCard;
    private ImageView distributorAddIcon;
    private LinearLayout distributorLayout;

    private CardView customerCard;
    private ImageView customerAddIcon;
    private LinearLayout customerLayout;

    private CardView projectCard;
    private ImageView projectAddIcon;
    private LinearLayout projectLayout;
    private EditText commentEdit;
    private Button doneButton;

    /**
     * Both times stay null until prefilled in edit mode or first opened in the time picker; a null
     * time is submitted as null.
     */
    private Calendar startTime;
    private Calendar endTime;

    /**
     * The code treats index i as the level of rank i+1: the row at index userRank-1 is loaded with
     * rank userRank, and each next index with one rank deeper.
     */
    private List<SolnoToDTO> marketLevels;
    /**
     * -1 means the user's role carries no market level rank; rebuildMarketRows then builds no
     * rows.
     */
    private int userRank = -1;

    // One slot per level, filled in {@link #createMarketRow}.
    private List<Spinner> marketSpinners;
    // One slot per level; the markets loaded for that level.
    private List<List<MarketDTO>> marketLists;

    /**
     * After setupTourTypeSpinner, index 0 holds a null placeholder, so list indexes line up with
     * spinner positions.
     */
    private List<TourTypeDTO> tourTypes;

    /**
     * Replaced wholesale by prefill or by the selection dialog; only entries whose selected flag
     * is true are shown and submitted.
     */
    private List<ProductLineViewModel> distributors;
    /**
     * These flags are set in applyPermissions and drive the card visibility there.
     */
    private Boolean canViewDistributor = Boolean.FALSE;
    private List<ProductLineViewModel> customers;
    private Boolean canViewCustomer = Boolean.FALSE;
    private List<ProductLineViewModel> projects;
    private Boolean canViewProject = Boolean.FALSE;

    // The edited tour plan detail, non-null in edit mode.
    private ZaltaRoDetailDTO zaltaRoDetail;
    /**
     * Read from the IS_EDITABLE extra; it stays false when the intent has no extras, which means a
     * new entry.
     */
    private boolean isEditable;

    // ------------------------------------------------------------------ checkbox / button listeners

    private void onHolidayChanged(CompoundButton compoundButton, boolean b) {
        // Both checkboxes read both boxes again in updateVisibility, so the changed state argument
        // is not needed.
        updateVisibility();
    }

    private void onWeekendChanged(CompoundButton compoundButton, boolean b) {
        updateVisibility();
    }

    private void onStartTimeClick(View view) {
        // Both time icons route through the icon id, so that openTimePicker and its listener can
        // tell start from end.
        onTimeIconClick(startTimeIcon.getId());
    }

    private void onEndTimeClick(View view) {
        onTimeIconClick(endTimeIcon.getId());
    }

    private void onTimeIconClick(int id) {
        openTimePicker(id);
    }

    private void onDistributorAddClick(View view) {
        showDistributorPicker();
    }

    private void onCustomerAddClick(View view) {
        showCustomerPicker();
    }

    private void onProjectAddClick(View view) {
        showProjectPicker();
    }

    private void onDoneClick(View view) {
        submitZaltaRo();
    }

    // ------------------------------------------------------------------ Selection callbacks

    private void onCustomersSelected(List<ProductLineViewModel> selected, int button) {
        // The dialog returns the whole list, which replaces the old one; the button argument is
        // ignored.
        customers = selected;
        refreshCustomerViews();
    }

    private void onDistributorsSelected(List<ProductLineViewModel> selected, int button) {
        distributors = selected;
        refreshDistributorViews();
    }

    private void onProjectsSelected(List<ProductLineViewModel> selected, int button) {
        projects = selected;
        refreshProjectViews();
    }

    private void onProjectsLoaded(List<Project> projectList) {
        // Each non-null project becomes an option named with its status, e.g. name "Depot" with
        // status text "Running" gives "Depot (Running)". A null or empty list still opens the
        // dialog, with no options.
        List<ProductLineViewModel> viewModels = new ArrayList<>();
        if (StringUtils.isNotEmpty(projectList)) {
            for (Project project : projectList) {
                if (project == null) continue;
                ProductLineViewModel vm = new ProductLineViewModel();
                vm.setId(project.getId());
                vm.setName(
                        project.getName()
                                + " ("
                                + TextFormatter.getDisplayText(this, project.getStatus())
                                + ")"
                );
                vm.setCode(project.getCode());
                viewModels.add(vm);
            }
        }
        // The current selection is passed along so that the dialog can start from it.
        showSelectionDialog(
                "project",
                viewModels,
                projects,
                this::onProjectsSelected
        );
    }

    private void restoreDayTypes() {
        if (zaltaRoDetail != null) {
            // The stored flags are converted with StringUtils.toBoolean before being applied to
            // the checkboxes.
            holidayCheckBox.setChecked(StringUtils.isTrue(zaltaRoDetail.getIsHoliday()));
            weekendCheckBox.setChecked(
                    StringUtils.isTrue(zaltaRoDetail.getIsWeekend())
            );
        }
    }

    private void restoreComment() {
        if (zaltaRoDetail != null) {
            commentEdit.setText(
                    zaltaRoDetail.getComment()
            );
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tour_plan_add);
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        // Without extras the activity stays in new-entry mode with nothing prefilled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEditable = bundle.getBoolean("IS_EDITABLE", false);
            if (isEditable) {
                // isEditable must be set before populateFromDetail, which returns early when it is
                // false.
                zaltaRoDetail = (ZaltaRoDetailDTO) bundle.getSerializable("TOUR_PLAN_DETAILS_KEY");
                populateFromDetail();
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Holiday / Weekend checkboxes
        holidayCheckBox.setOnCheckedChangeListener((compoundButton, b) ->
                onHolidayChanged(compoundButton, b));
        weekendCheckBox.setOnCheckedChangeListener((compoundButton, b) ->
                onWeekendChanged(compoundButton, b));

        // Time pickers
        startTimeIcon.setOnClickListener(view -> onStartTimeClick(view));
        endTimeIcon.setOnClickListener(view -> onEndTimeClick(view));

        // Pickers
        distributorAddIcon.setOnClickListener(view -> onDistributorAddClick(view));
        customerAddIcon.setOnClickListener(view -> onCustomerAddClick(view));
        projectAddIcon.setOnClickListener(view -> onProjectAddClick(view));

        // Done
        doneButton.setOnClickListener(view -> onDoneClick(view));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Load tour types
        requestTourTypes();
    }

    @Override
    protected void initData() {
        super.initData();
        // The user must be loaded first, because both the rank and the level hierarchy are read
        // from it.
        user = SessionUtils.getUser(this);
        loadUserRank();
        loadSolnoToHierarchy();
        // Sized to the full level count, so a slot index equals the level index; slots above the
        // user's rank stay null. Arrays.asList gives fixed-size lists: set works, add would throw.
        marketSpinners = Arrays.asList(new Spinner[marketLevels.size()]);
        marketLists = Arrays.asList(new List[marketLevels.size()]);
    }

    @Override
    protected void initViews() {
        super.initViews();
        holidayCheckBox = findViewById(R.id.cb_holiday);
        weekendCheckBox = findViewById(R.id.cb_weekend);
        marketLayout = findViewById(R.id.ll_market);
        timeLayout = findViewById(R.id.ll_time);

        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        startTimeIcon = findViewById(R.id.iv_start_time);
        endTimeIcon = findViewById(R.id.iv_end_time);

        tourTypeSpinner = findViewById(R.id.spinner_tour_plan_type);

        distributorCard = findViewById(R.id.cv_distributor);
        distributorAddIcon = findViewById(R.id.iv_distributor_add);
        distributorLayout = findViewById(R.id.ll_distributor_data);

        customerCard = findViewById(R.id.cv_customer);
        customerAddIcon = findViewById(R.id.iv_customer_add);
        customerLayout = findViewById(R.id.ll_customer_data);

        projectCard = findViewById(R.id.cv_project);
        projectAddIcon = findViewById(R.id.iv_project_add);
        projectLayout = findViewById(R.id.ll_project_data);

        commentEdit = findViewById(R.id.et_comment);
        doneButton = findViewById(R.id.btn_done);
    }

    @Override
    public void onResult(ApiResponse response) {
        if (response == null) return;
        // Responses to other requests are ignored. The unchecked cast is guarded, and a failure is
        // only printed, leaving the spinner as it was.
        if (StringUtils.isEqual(response.getTag(), TourTypeLoader.requestId)) {
            try {
                tourTypes = (List<TourTypeDTO>) response.getData();
                setupTourTypeSpinner();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // Market rows rely on the slot lists from initData. The tour type spinner is built
        // here with whatever list is present, and built again when the loader answers in onResult.
        restoreDayTypes();
        rebuildMarketRows();
        updateTimeLabels();
        setupTourTypeSpinner();
        refreshDistributorViews();
        refreshCustomerViews();
        refreshProjectViews();
        restoreComment();
    }


    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        // Each permission decides whether its card is shown at all.
        canViewDistributor = PermissionChecker.hasPermission(this, Permission.VIEW_DISTRIBUTOR);
        canViewCustomer = PermissionChecker.hasPermission(this, Permission.VIEW_CUSTOMER);
        canViewProject = PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT);
        setViewVisibility(distributorCard, canViewDistributor);
        setViewVisibility(customerCard, canViewCustomer);
        setViewVisibility(projectCard, canViewProject);
    }

    private void updateVisibility() {
        // The market, time and picker sections are shown only while neither holiday nor weekend is
        // ticked.
        boolean visible =!holidayCheckBox.isChecked() && !weekendCheckBox.isChecked();
        int visibility = visible ? View.VISIBLE : View.GONE;
        marketLayout.setVisibility(visibility);
        timeLayout.setVisibility(visibility);
        setViewVisibility(customerCard, visible && canViewCustomer);
        setViewVisibility(distributorCard, visible && canViewDistributor);
        setViewVisibility(projectCard, visible && canViewProject);
    }

    // ------------------------------------------------------------------ Data loading

    /**
     * Takes the market level hierarchy of the logged in user; empty if there is none.
     */
    private void loadSolnoToHierarchy() {
        if (user != null) {
            // A null hierarchy from the user falls through to the empty list below.
            marketLevels = user.getSolnoToHierarchy();
        }
        if (marketLevels == null) marketLevels = new ArrayList<>();
    }

    /**
     * Loads the markets of the given rank below the given parent market and shows them in the
     * spinner at {@code marketPosition}.
     */
    private void loadMarkets(
            int marketPosition, Long solnoToId, int solnoToRank, Long parentMarketId) {
        // The progress dialog spans a synchronous DAO query, and the spinner is filled before it
        // is hidden.
        showProgress();
        MarketDao marketDao = new MarketDao(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setRank(solnoToRank);
        criteria.setParentMarketId(parentMarketId);
        List<MarketDTO> markets = marketDao.getMarkets(criteria);
        // The list is stored before setupMarketSpinner runs, because that method reads the names
        // from marketLists.
        marketLists.set(marketPosition, markets);
        // set the market list to the proper spinner for the current position
        setupMarketSpinner(marketPosition);
        hideProgress();
    }

    /**
     * Returns the market selected in the deepest market spinner that has a selection, or null.
     */
    private MarketDTO getSelectedMarket() {
        try {
            // Walks from the deepest level up to the user's own level and returns the first real
            // choice. Example: 4 levels and userRank 2 check indexes 3, 2 and 1. Spinner position
            // 0 is the placeholder, so position p maps to market p-1. Any exception, such as one
            // from a null spinner slot, is printed and yields null.
            for (int i = marketLevels.size() - 1; i >= userRank - 1; i--) {
                int pos = marketSpinners.get(i).getSelectedItemPosition();
                if (pos != 0) {
                    MarketDTO market = marketLists.get(i).get(pos - 1);
                    if (market != null && market.getId() != null) {
                        return market;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a row with a label to display the market level name, and a dropdown for choosing a
     * market
     */
    private View createMarketRow(SolnoToDTO solnoTo, int position) {
        // The row is inflated without a parent; the caller adds it to marketLayout.
        View v = LayoutInflater.from(this).inflate(R.layout.listitem_market_dropdown, null);

        TextView levelLabel = v.findViewById(R.id.tv_market_level);
        Spinner spinner = v.findViewById(R.id.spinner_market);
        // The slot is filled before the null check, so getSelectedMarket and the reset loop find a
        // spinner even for a null level.
        marketSpinners.set(position, spinner);
        if (solnoTo == null) return v;
        levelLabel.setText(String.format("%s:", solnoTo.getSolnoToName()));
        // The market list slot is usually still null at this point, so the spinner starts with
        // only the placeholder; loadMarkets refills it later.
        setupMarketSpinner(position);
        return v;
    }

    /**
     * Fills the spinner of the given level with its loaded markets; choosing a market loads the
     * markets of the next level.
     */
    private void setupMarketSpinner(int position) {
        List<MarketDTO> markets = marketLists.get(position);
        Spinner spinner = marketSpinners.get(position);
        if (markets == null) {
            markets = new ArrayList<>();
        }
        List<String> marketNames = new ArrayList<>();
        // The placeholder always occupies position 0, which makes every market position one higher
        // than its list index.
        marketNames.add(
                getResources().getString(R.string.market_select)
        );
        for (MarketDTO target : markets) {
            // A null market is shown as placeholder text rather than skipped, so positions stay
            // aligned with marketLists.
            marketNames.add(
                    ((target != null) ? target.getMarketName() : getResources().getString(R.string.market_select))
            );
        }
        ArrayAdapter<String> levelAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, marketNames);
        levelAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        spinner.setAdapter(levelAdapter);
        // The level is captured so the listener knows which row fired.
        final int level = position;
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking position i at level L loads level L+1 with rank L+2 below market
                        // i-1 of level L. For example, position 3 at level 1 loads level 2, rank
                        // 3, under the third market of level 1. The last level loads nothing.
                        Log.d(TAG, "market level: " + level + " position:" + i);
                        // Picking the placeholder resets this row and every deeper row to position
                        // 0. Deeper rows keep their loaded lists but are skipped by
                        // getSelectedMarket.
                        if (i == 0) {
                            // reset this spinner and all following ones
                            for (int j = level; j < marketLevels.size(); j++) {
                                Spinner spinner = marketSpinners.get(j);
                                if (spinner != null) {
                                    spinner.setSelection(0);
                                }
                            }
                        } else if (level + 1 < marketLevels.size()) {
                            // load the markets of the next level below the chosen market
                            loadMarkets(
                                    level + 1,
                                    marketLevels.get(level + 1).getId(),
                                    level + 1 + 1,
                                    marketLists
                                            .get(level)
                                            .get(i - 1)
                                            .getId());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
    }

    private void refreshDistributorViews() {
        // Called after prefill and after each dialog result, so the card always mirrors the
        // current list.
        populateLayout(distributorLayout, distributors);
    }

    private void refreshCustomerViews() {
        populateLayout(customerLayout, customers);
    }

    private void refreshProjectViews() {
        populateLayout(projectLayout, projects);
    }

    // ------------------------------------------------------------------ Layout population helpers

    /**
     * Clears {@code layout} and re-adds one simple {@link TextView} per selected model.
     */
    private void populateLayout(LinearLayout layout, List<ProductLineViewModel> models) {
        // The layout is cleared first so that repeated refreshes do not stack rows; a null or
        // empty list leaves it empty.
        layout.removeAllViews();
        if (!StringUtils.isNotEmpty(models)) return;
        for (ProductLineViewModel model : models) {
            // Unselected entries stay in the list for the dialog but are not shown.
            if (model == null || !StringUtils.isTrue(model.getSelected())) continue;
            TextView tv = new TextView(this);
            tv.setText(model.getName());
            layout.addView(tv);
        }
    }

    // ------------------------------------------------------------------ Market row / spinner helpers

    /**
     * Clears the market area, adds one dropdown row per market level from the user's rank on and
     * loads the markets of the first of these rows. Nothing is done in edit mode.
     */
    private void rebuildMarketRows() {
        // In edit mode no dropdowns are built, because the market comes from the edited detail.
        if (!isEditable) {
            marketLayout.removeAllViews();
            // Rows start at the user's level. userRank -1 or 0 gives a negative start and builds
            // nothing; userRank 2 with 4 levels builds rows 1, 2 and 3.
            for (int i = userRank - 1; i >= 0 && i < marketLevels.size(); i++) {
                View v = createMarketRow(marketLevels.get(i), i);
                marketLayout.addView(
                        v
                );
            }
            // Only the top row is loaded, with no parent market; deeper rows fill as the user
            // picks.
            int marketPosition = userRank - 1;
            if (marketLevels != null
                    && marketPosition >= 0
                    && marketLevels.size() > 0
                    && marketPosition < marketLevels.size()) {
                loadMarkets(
                        marketPosition,
                        marketLevels.get(marketPosition).getId(),
                        userRank,
                        null);
            }
        }
    }

    // ------------------------------------------------------------------ Time helpers

    private void updateTimeLabels() {
        // A null time leaves its label unchanged.
        if (startTime != null) startTimeText.setText(DateUtils.toDisplayTime(startTime));
        if (endTime != null) endTimeText.setText(DateUtils.toDisplayTime(endTime));
    }

    // ------------------------------------------------------------------ Tour type spinner

    /**
     * Builds the adapter for tourTypeSpinner.
     * <p>
     * The first item is always a placeholder row, followed by the tour type names; the tour type
     * of the edited detail is selected if it has one.
     */
    private void setupTourTypeSpinner() {
        // Before the loader answers, the list is null; it becomes empty, so the spinner shows only
        // the placeholder.
        if (tourTypes == null) tourTypes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The placeholder is inserted only once, so repeated calls from populateViews and onResult
        // keep a single one. For example, [A, B] becomes [null, A, B]; a second call sees null at
        // index 0 and leaves the list alone.
        if (tourTypes.isEmpty() || tourTypes.get(0) != null) {
            tourTypes.add(
                    0,
                    null
            );
        }
        for (TourTypeDTO tt : tourTypes) {
            names.add(
                    tt == null ? getResources().getString(R.string.tour_plan_type_select) : tt.getName());
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names);
        tourTypeSpinner.setAdapter(adapter);
        // Position 0, the placeholder, is the default; in edit mode the detail's tour type is
        // found by name among the shown names.
        int pos = 0;
        if (zaltaRoDetail != null && zaltaRoDetail.getTourType() != null) {
            pos = TextFormatter.getIndex(names, zaltaRoDetail.getTourType().getName());
        }
        tourTypeSpinner.setSelection(pos);
    }

    // ------------------------------------------------------------------ Data fetching helpers

    private void requestTourTypes() {
        // The activity is passed as listener, so the tour types arrive later in onResult.
        TourTypeLoader re = new TourTypeLoader(this, this);
        re.fetchTourTypes();
    }

    // ------------------------------------------------------------------ Selection dialog

    /**
     * Opens a {@link SelectionDialog} with the given options.
     *
     * @param tag                Fragment tag of the dialog.
     * @param selectable         Full list of available options.
     * @param selectedOptionList Currently selected options.
     * @param listener           Receives the selection.
     */
    private void showSelectionDialog(
            String tag,
            List<ProductLineViewModel> selectable,
            List<ProductLineViewModel> selectedOptionList,
            SelectionDialog.OnSelectionListener listener
    ) {
        // Fragment manager that hosts the selection dialog under the given tag.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        SelectionDialog dialog = SelectionDialog.newInstance(selectable, selectedOptionList, true);
        dialog.show(fm, tag);
        // The listener is attached after show; it receives the whole option list, with selection
        // flags, on completion.
        dialog.setOnSelectionListener(listener);
    }

    // ------------------------------------------------------------------ Showing pickers

    /**
     * Shows the approved distributors of the market: in edit mode the market of the edited detail,
     * otherwise the market chosen in the dropdowns. Without a market a message is shown instead.
     */
    private void showDistributorPicker() {
        SoltaRexMarket criteria = new SoltaRexMarket();
        // Uses the same market rule as submitZaltaRo, so the offered distributors match the
        // market that will be submitted.
        MarketDTO targetMarketDTO = (isEditable && zaltaRoDetail != null) ? zaltaRoDetail.getMarket() : getSelectedMarket();
        // Only approved distributors of that market are queried.
        criteria.setCode(
                ApprovalStatus.APPROVED.name()
        );
        criteria.setMarket(targetMarketDTO);
        // The criteria are built before this check, but without a market no query runs and no
        // dialog opens.
        if (targetMarketDTO == null) {
            TextFormatter.showMessage(this, R.string.tour_plan_no_market_selected_validation_for_distributor_list);
            return;
        }
        DistributorDao distributorDao = new DistributorDao(this);
        // Each non-null distributor becomes an option carrying its id, name and code.
        List<DistributorDTO> distributorList = distributorDao.findByQuery(criteria);
        List<ProductLineViewModel> viewModels = new ArrayList<>();
        if (StringUtils.isNotEmpty(distributorList)) {
            for (DistributorDTO distributor : distributorList) {
                if (distributor == null) continue;
                ProductLineViewModel vm = new ProductLineViewModel();
                vm.setId(distributor.getId());
                vm.setName(distributor.getName());
                vm.setCode(distributor.getCode());
                viewModels.add(vm);
            }
        }
        showSelectionDialog(
                "distributor",
                viewModels,
                distributors,
                this::onDistributorsSelected
        );
    }

    private void showCustomerPicker() {
        CustomerRepository repo = new CustomerRepository(this);
        // In edit mode the detail's market is used, otherwise the dropdown market; it queries with
        // whatever market it gets, including null.
        MarketDTO targetMarketDTO = (isEditable && zaltaRoDetail != null) ? zaltaRoDetail.getMarket() : getSelectedMarket();
        DistributorMarket criteria = new DistributorMarket();
        criteria.setMarket(targetMarketDTO);
        List<CustomerDTO> customerList = repo.getCustomers(criteria);
        List<ProductLineViewModel> viewModels = new ArrayList<>();
        if (StringUtils.isNotEmpty(customerList)) {
            for (CustomerDTO customer : customerList) {
                if (customer == null) continue;
                ProductLineViewModel vm = new ProductLineViewModel();
                vm.setId(customer.getId());
                vm.setName(customer.getCustomerName());
                vm.setCode(customer.getCustomerCode());
                viewModels.add(vm);
            }
        }
        showSelectionDialog(
                "customer",
                viewModels,
                customers,
                this::onCustomersSelected
        );
    }

    private void showProjectPicker() {
        // onProjectsLoaded runs for the first list the observer receives, which opens one
        // selection dialog; the observer then removes itself.
        final LiveData<List<Project>> liveData = ProjectViewModel
                .from(((DalveNoApplication) getApplication()).getDatabase())
                .getProjects();
        liveData.observe(
                        this,
                        new Observer<List<Project>>() {
                            @Override
                            public void onChanged(List<Project> projects) {
                                liveData.removeObserver(this);
                                onProjectsLoaded(projects);
                            }
                        });
    }

    private void openTimePicker(int id) {
        // The listener writes hour and minute into the Calendar chosen by the icon id; the date
        // part keeps what that Calendar already holds.
        TimePickerDialog.OnTimeSetListener listener =
                (view, hour, minute) -> {
                    if (id == startTimeIcon.getId()) {
                        startTime.set(Calendar.HOUR_OF_DAY, hour);
                        startTime.set(Calendar.MINUTE, minute);
                    } else if (id == endTimeIcon.getId()) {
                        endTime.set(Calendar.HOUR_OF_DAY, hour);
                        endTime.set(Calendar.MINUTE, minute);
                    }
                    updateTimeLabels();
                };
        // A missing Calendar is created at the current time, which becomes the dialog's start
        // value; false selects 12-hour display.
        TimePickerDialog dialog = null;
        if (id == startTimeIcon.getId()) {
            if (startTime == null) {
                startTime = Calendar.getInstance();
            }
            dialog = new TimePickerDialog(
                    this, listener, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), false);
        } else if (id == endTimeIcon.getId()) {
            if (endTime == null) {
                endTime = Calendar.getInstance();
            }
            dialog = new TimePickerDialog(
                    this, listener, endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), false);
        }
        // An id matching neither icon leaves the dialog null, so nothing is shown.
        if (dialog != null) dialog.show();
    }

    // ------------------------------------------------------------------ Snapshot prefill

    private void populateFromDetail() {
        // Prefill runs only for an editable request that carries a detail.
        if (!isEditable || zaltaRoDetail == null) return;

        // The detail's project and customer lists and its single distributor are mapped into the
        // view model lists shown in the cards.
        projects = ProjectMapper.map(zaltaRoDetail.getProjectList());
        customers = CustomerMapper.map(zaltaRoDetail.getCustomerList());
        distributors = DistributorMapper.map(zaltaRoDetail.getDistributor());

        // The stored time strings are parsed into the Calendars that updateTimeLabels and the time
        // picker use.
        Calendar start = DateUtils.parseTime(zaltaRoDetail.getStartTime());
        Calendar end = DateUtils.parseTime(zaltaRoDetail.getEndTime());

        // Time
        startTime = start;
        endTime = end;
    }

    private void loadUserRank() {
        // Rank of the market level assigned to the user's role.
        if (user != null && user.getUserRole() != null && user.getUserRole().getSolnoTo() != null && user.getUserRole().getSolnoTo().getRank() != null) {
            userRank = user.getUserRole().getSolnoTo().getRank();
        }
    }

    // ------------------------------------------------------------------ Submission

    /**
     * Builds a {@link ZaltaRoDetailDTO} from the current form state and finishes with {@code RESULT_OK}.
     *
     * <p>Holiday/Weekend: only the day flags are set. Otherwise the market, times, tour type and
     * the selected distributor, customers and projects are set. The id of the edited detail is kept.
     */
    private void submitZaltaRo() {
        // A fresh DTO is built; copying the id lets the caller match an edited entry.
        ZaltaRoDetailDTO out = new ZaltaRoDetailDTO();
        if (zaltaRoDetail != null) {
            out.setId(zaltaRoDetail.getId());
        }
        // For a holiday or weekend, only the flags are set; market, times, tour type and lists
        // stay unset, and no market is required.
        if (holidayCheckBox.isChecked() || weekendCheckBox.isChecked()) {
            // Holiday or weekend: only the day flags
            out.setIsHoliday(holidayCheckBox.isChecked());
            out.setIsWeekend(weekendCheckBox.isChecked());
        } else {
            // In edit mode the detail's market is used; otherwise the deepest dropdown choice is
            // used.
            MarketDTO targetMarketDTO = (isEditable && zaltaRoDetail != null) ?
                    zaltaRoDetail.getMarket() : getSelectedMarket();
            if (targetMarketDTO == null) {
                showToast(R.string.tour_plan_no_market_selected);
                return;
            }
            // The distributor list must be non-empty, or the shown message appears and nothing is
            // returned.
            if (StringUtils.isEmpty(distributors)) {
                showToast(R.string.tour_plan_no_customer_selected);
                return;
            }
            // Seconds are appended to the formatted time, so a value such as "14:30" becomes
            // "14:30:00".
            String st = (startTime != null) ? (DateUtils.toServerTime(startTime) + ":00") : null;
            String et = (endTime != null) ? (DateUtils.toServerTime(endTime) + ":00") : null;
            out.setMarket(targetMarketDTO);
            out.setStartTime(st);
            out.setEndTime(et);
            // The spinner position indexes tourTypes, including the null placeholder at 0.
            out.setTourType(
                    TextFormatter.getSelectedItem(tourTypeSpinner, tourTypes)
            );
            // distributor list
            if (StringUtils.isNotEmpty(distributors)) {
                // Only the first selected entry becomes the distributor. When none is selected, an
                // empty DistributorDTO is still set.
                DistributorDTO distributor = new DistributorDTO();
                for (ProductLineViewModel vm : distributors) {
                    // Only the first selected entry becomes the distributor.
                    if (vm == null || !StringUtils.isTrue(vm.getSelected())) continue;
                    distributor.setId(vm.getId());
                    distributor.setName(vm.getName());
                    break;
                }
                out.setDistributor(distributor);
            }
            // Customer list
            if (StringUtils.isNotEmpty(customers)) {
                List<ZaltaRoDetailCustomerDTO> list = new ArrayList<>();
                // Each selected customer is wrapped into a detail entry carrying only its id and
                // name.
                for (ProductLineViewModel vm : customers) {
                    if (vm == null || !StringUtils.isTrue(vm.getSelected())) continue;
                    ZaltaRoDetailCustomerDTO customer = new ZaltaRoDetailCustomerDTO();
                    CustomerDTO customerModel = new CustomerDTO();
                    customerModel.setId(vm.getId());
                    customerModel.setCustomerName(vm.getName());
                    customer.setCustomer(customerModel);
                    list.add(customer);
                }
                out.setCustomerList(list);
            }
            // Project list
            if (StringUtils.isNotEmpty(projects)) {
                List<ZaltaRoDetailProjectDTO> list = new ArrayList<>();
                // Each selected project is wrapped in the same way, with only its id and name.
                for (ProductLineViewModel vm : projects) {
                    if (vm == null || !StringUtils.isTrue(vm.getSelected())) continue;
                    ZaltaRoDetailProjectDTO project = new ZaltaRoDetailProjectDTO();
                    ProjectDTO projectModel = new ProjectDTO();
                    projectModel.setId(vm.getId());
                    projectModel.setName(vm.getName());
                    project.setProject(projectModel);
                    list.add(project);
                }
                out.setProjectList(list);
            }
        }

        // The comment is set in both branches, so holiday and weekend entries keep it too.
        out.setComment(commentEdit.getText().toString());

        // The result uses the same extra keys as the incoming intent, so the caller reads it back
        // the way it sent it.
        Intent result = new Intent();
        result.putExtra("TOUR_PLAN_DETAILS_KEY", out);
        result.putExtra("IS_EDITABLE", isEditable);
        setResult(RESULT_OK, result);
        finish();
    }
}
