/*
 * Shows a list of customer, distributor or dealer payments, with the kind chosen from intent
 * extras: dealer when FOR_DEALER_ORDER is set, otherwise distributor when IS_PRIMARY is true and
 * customer when it is false. onReadExtras sets the mode flags and seeds a CustomerDealerSearch
 * filter with the party passed in. loadSettings reads the auto-forward preference, initData fills
 * the filter's approval status and date window, and loadData fetches. Distributor and customer
 * lists come from Retrofit calls, and dealer lists come from PaymentSyncHelper through onResult.
 * Each loaded response stores its totals and list, then refreshes the header and rebuilds the
 * adapter; a filter returned from the filter screen replaces the current one and triggers a
 * reload.
 */
package com.dalveno.generic.ui.payment;

import app.exception.MissingDataException;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.util.PreferenceUtil;
import app.util.ApiServiceProvider;
import app.util.SessionUtils;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerPaymentDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.BaseListStatResponseData;
import com.dalveno.generic.response.CustomerPaymentListResponse;
import com.dalveno.generic.response.CustomerPaymentListResponseData;
import com.dalveno.generic.response.DealerPaymentListResponseData;
import com.dalveno.generic.response.DistributorPaymentListResponse;
import com.dalveno.generic.response.DistributorPaymentListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.CustomerPaymentService;
import api.DistributorPaymentApi;

import app.base.BaseActivity;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.util.TextFormatter;
import app.util.StringUtils;
import app.util.CurrencyFormatter;
import app.util.DateUtils;

import app.payment.PaymentListAdapter;

import model.AppSetting;
import model.ApprovalStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.model.CustomerDealerSearch;

import sync.PaymentSyncHelper;

/**
 * Implements ResultListener so PaymentSyncHelper can hand dealer results back through onResult;
 * the other two payment kinds arrive through Retrofit callbacks.
 */
public class PaymentListActivity extends BaseActivity implements ResultListener {
    private LinearLayout syncedLayout;
    private TextView syncedCountText;
    private LinearLayout notSyncedLayout;
    private TextView notSyncedCountText;
    private ListView listView;
    private EditText searchEditText;
    private ImageView filterImage;
    private CustomerDealerSearch filter;
    private TextView statusText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView marketText;
    private TextView retailerText;
    private PaymentListAdapter adapter;

    private TextView countText;
    private TextView totalAmountText;
    /**
     * True selects distributor payments and false selects customer payments, but forDealerOrder
     * takes precedence wherever the code routes by mode.
     */
    private boolean isPrimary;
    private boolean forDealerOrder;
    private String paymentType;
    /**
     * The wildcard type lets one field hold customer, distributor or dealer payment lists; each
     * loaded response replaces it wholesale, and bindList passes it to a new adapter.
     */
    private List<? extends PaymentDTO> paymentList;
    /**
     * Totals from the latest response; it is null until the first load, and while null updateStats
     * leaves the header views as they are.
     */
    private BaseListStatResponseData statData;
    private boolean autoForwardEnabled = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_payment_list);
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The filter is created here only when extras exist; initData covers the no-extras
            // case.
            if (this.filter == null) this.filter = new CustomerDealerSearch();
            // A missing IS_PRIMARY means distributor mode, and a missing FOR_DEALER_ORDER means
            // not dealer mode.
            isPrimary = extras.getBoolean("IS_PRIMARY", true);
            forDealerOrder = extras.getBoolean("FOR_DEALER_ORDER", false);
            // The isPrimary flag travels on the filter as its excluded value; openFilter sets it
            // again before handing the filter to the filter screen.
            this.filter.setExcluded(this.isPrimary);
            this.paymentType = extras.getString("PAYMENT_TYPE");
            // The party copied into the filter depends on both the mode and PAYMENT_TYPE. For
            // example, distributor mode with PAYMENT_HISTORY_FROM_CUSTOMER sets no party, so the
            // list is not narrowed to one.
            if (this.forDealerOrder) {
                if (StringUtils.isEqual(this.paymentType, "PAYMENT_HISTORY_FROM_DEALER")) {
                    DealerDTO dealer = (DealerDTO) extras.getSerializable("DEALER_DETAILS_KEY");
                    this.filter.setDealer(dealer);
                }
            } else {
                if (this.isPrimary) {
                    if (StringUtils.isEqual(this.paymentType, "PAYMENT_HISTORY_FROM_DISTRIBUTOR")) {
                        DistributorDTO distributor = (DistributorDTO) extras.getSerializable("DISTRIBUTOR_DETAILS_KEY");
                        this.filter.setDistributor(distributor);
                    }
                } else {
                    if (StringUtils.isEqual(this.paymentType, "PAYMENT_HISTORY_FROM_CUSTOMER")) {
                        CustomerDTO customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
                        this.filter.setCustomer(customer);
                    }
                }
            }
        }
    }

    /**
     * Whatever checkResponse throws, plus a MissingDataException for missing data or a missing
     * list, ends in one error dialog that shows the exception message.
     */
    private void onCustomerPaymentsLoaded(CustomerPaymentListResponse response) {
        try {
            checkResponse(response);
            CustomerPaymentListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            // Totals are stored and shown before the list is checked, so a response with totals
            // but no content still updates the header while the previous list stays bound.
            this.statData = data;
            updateStats();
            List<CustomerPaymentDTO> orderList = data.getContent();
            if (orderList == null) {
                throw new MissingDataException("List");
            }
            // An empty list still binds, which clears the old rows, after a notice dialog.
            if (orderList.size() == 0) {
                showMessageDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            this.paymentList = orderList;
            bindList();
        } catch (Exception ex) {
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Follows the same steps as onCustomerPaymentsLoaded for distributor responses, including
     * updating the stats before the list check.
     */
    private void onDistributorPaymentsLoaded(DistributorPaymentListResponse response) {
        try {
            checkResponse(response);
            DistributorPaymentListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            this.statData = data;
            updateStats();
            List<DistributorPaymentDTO> orderList = data.getContent();
            if (orderList == null) {
                throw new MissingDataException("List");
            }
            if (orderList.size() == 0) {
                showMessageDialog(R.string.dialog_title_success, R.string.common_no_data);
            }
            this.paymentList = orderList;
            bindList();
        } catch (Exception ex) {
            showMessageDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The details are looked up by position in the current adapter.
        this.listView.setOnItemClickListener((parent, view, position, id) -> PaymentListActivity.this.openPaymentDetails(position));

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter filters on each keystroke; before the first load the adapter is
                // null, so typing has no effect.
                if (adapter != null) adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.filterImage.setOnClickListener(view -> {
            onFilterClicked(view);
        });
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // Reset first so that dealer mode always reads as disabled. initData depends on this
        // value being set before it runs.
        autoForwardEnabled = false;
        // In distributor mode this reads AUTO_FORWARD_DISTRIBUTOR_PAYMENT, and in customer mode
        // AUTO_FORWARD_CUSTOMER_PAYMENT.
        if (!forDealerOrder) {
            autoForwardEnabled = isPrimary
                ? PreferenceUtil.getBoolean(this, AppSetting.AUTO_FORWARD_DISTRIBUTOR_PAYMENT)
                : PreferenceUtil.getBoolean(this, AppSetting.AUTO_FORWARD_CUSTOMER_PAYMENT);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        fetchPayments();
    }

    private void fetchPayments() {
        // Dealer mode wins over isPrimary, so with both flags true the dealer sync path runs.
        if (forDealerOrder) {
            fetchDealerPayments();
        } else if (isPrimary) {
            fetchDistributorPayments();
        } else {
            fetchCustomerPayments();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Creates the filter when onReadExtras found no extras.
        if (filter == null) filter = new CustomerDealerSearch();
        String approveStatus = ApprovalStatus.ALL.name();
        // The default window is the last 14 days; only PENDING_PAYMENT_HISTORY narrows it to 7.
        int days = -14;
        if (StringUtils.isEqual(paymentType, "PAYMENT_HISTORY_FROM_REPORT")) {
            approveStatus = ApprovalStatus.ALL.name();
        } else if (StringUtils.isEqual(paymentType, "PENDING_PAYMENT_HISTORY")) {
            // With auto-forward on, the pending view lists FORWARDED payments in place of PENDING
            // ones.
            approveStatus = (this.autoForwardEnabled ? ApprovalStatus.FORWARDED : ApprovalStatus.PENDING).name();
            days = -7;
        } else if (StringUtils.isEqual(paymentType, "PAYMENT_HISTORY_FROM_DISTRIBUTOR")
                || StringUtils.isEqual(paymentType, "PAYMENT_HISTORY_FROM_CUSTOMER")
                || StringUtils.isEqual(paymentType, "PAYMENT_HISTORY_FROM_DEALER")) {
            approveStatus = ApprovalStatus.ALL.name();
        }
        // The approval status is kept in the filter's name field. The fetch methods send getName()
        // as the approve filter, and updateFilterSummary matches it against the status display
        // list.
        filter.setName(approveStatus);
        Calendar c = Calendar.getInstance();
        // Example: on the 20th, days = -14 gives a start on the 6th at the current time of day,
        // and the end is now; DateUtils does the formatting for the request.
        c.add(Calendar.DAY_OF_MONTH, days);
        filter.setStartDate(c);
        filter.setEndDate(Calendar.getInstance());
    }

    /**
     * Builds search criteria from the current filter and queries the customer payment service
     * asynchronously; the callback sends the result through onCustomerPaymentsLoaded.
     */
    private void fetchCustomerPayments() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(this);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        // With a null filter, an empty criteria object is sent.
        if (filter != null) {
            if (filter.getDistributor() != null)
                criteriaDTO.setDistributorId(filter.getDistributor().getId());
            if (filter.getCustomer() != null)
                criteriaDTO.setCustomerId(filter.getCustomer().getId());
            criteriaDTO.setApproveFilter(filter.getName());
            criteriaDTO.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteriaDTO.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                // The filter holds at most one market, so its id is wrapped as a one-element list.
                criteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        Call<CustomerPaymentListResponse> apiCall = retrofitClient.create(CustomerPaymentService.class).getPaymentList(criteriaDTO);
        // Progress is shown once the call is built, and each callback path hides it first.
        showProgress();
        apiCall.enqueue(new Callback<CustomerPaymentListResponse>() {
            @Override
            public void onFailure(Call<CustomerPaymentListResponse> call, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<CustomerPaymentListResponse> call, Response<CustomerPaymentListResponse> response) {
                hideProgress();
                // On 401 the token is refreshed and the user is told. The list is not requested
                // again, so the screen keeps its previous content until the next load.
                if (response.code() == 401) {
                    try {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    onCustomerPaymentsLoaded(response.body());
                } else {
                    try {
                        // The error body is parsed into the same response type, so the loaded
                        // handler can surface the server's own error. If parsing fails, the
                        // failure is shown in an error dialog.
                        String errorBody = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        CustomerPaymentListResponse rsp = objectMapper.readValue(errorBody, CustomerPaymentListResponse.class);
                        onCustomerPaymentsLoaded(rsp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                }
            }
        });
    }

    private void fetchDealerPayments() {
        // This activity is passed both as the context and as the ResultListener, and the result
        // comes back to onResult tagged PAYMENT_LIST_KEY.
        PaymentSyncHelper syncHelper = new PaymentSyncHelper(this, this);
        syncHelper.setFilter(this.filter);
        syncHelper.execute();
    }

    /**
     * Same flow as fetchCustomerPayments against the distributor payment API, except that no
     * customer id is sent.
     */
    private void fetchDistributorPayments() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(this);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        if (filter != null) {
            if (filter.getDistributor() != null)
                criteriaDTO.setDistributorId(filter.getDistributor().getId());
            criteriaDTO.setApproveFilter(filter.getName());
            criteriaDTO.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteriaDTO.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                criteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        Call<DistributorPaymentListResponse> apiCall = retrofitClient.create(DistributorPaymentApi.class).list(criteriaDTO);
        showProgress();
        apiCall.enqueue(new Callback<DistributorPaymentListResponse>() {
            @Override
            public void onFailure(Call<DistributorPaymentListResponse> call, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<DistributorPaymentListResponse> call, Response<DistributorPaymentListResponse> response) {
                hideProgress();
                if (response.code() == 401) {
                    try {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    onDistributorPaymentsLoaded(response.body());
                } else {
                    try {
                        // As in the customer path, the error body is parsed into the list response
                        // type and goes through the same loaded handler.
                        String errorBody = response.errorBody().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        DistributorPaymentListResponse rsp = objectMapper.readValue(errorBody, DistributorPaymentListResponse.class);
                        onDistributorPaymentsLoaded(rsp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        countText = findViewById(R.id.tv_count);
        totalAmountText = findViewById(R.id.tv_total_amount);

        this.syncedLayout = findViewById(R.id.ll_synced);
        this.syncedCountText = findViewById(R.id.tv_sync_count);
        this.notSyncedLayout = findViewById(R.id.ll_not_synced);
        this.notSyncedCountText = findViewById(R.id.tv_not_sync_count);

        this.listView = this.findViewById(R.id.list);
        this.searchEditText = this.findViewById(R.id.et_search);
        this.filterImage = this.findViewById(R.id.iv_filter);
        this.statusText = this.findViewById(R.id.tv_status);
        this.startDateText = this.findViewById(R.id.tv_start_date);
        this.endDateText = this.findViewById(R.id.tv_end_date);
        this.marketText = this.findViewById(R.id.tv_market);
        this.retailerText = this.findViewById(R.id.tv_retailer);
    }

    @Override
    public void onResult(ApiResponse response) {
        // Results with any other tag are ignored.
        if (response == null) return;
        if (StringUtils.isEqual(response.getTag(), PaymentSyncHelper.PAYMENT_LIST_KEY)) {
            try {
                // An ErrorResponse payload is turned into an exception so it reaches the catch
                // below, which only prints the stack trace; no dialog is shown for dealer
                // failures.
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                } else {
                    DealerPaymentListResponseData data = ((DealerPaymentListResponseData) response.getData());
                    if (data == null) {
                        throw new MissingDataException("Data");
                    }
                    List<DealerPaymentDTO> orderList = data.getContent();
                    if (orderList == null) {
                        throw new MissingDataException("Dealer Payment List");
                    }
                    // Unlike the other two handlers, this notice uses literal strings, and the
                    // totals are stored only after the list check passes.
                    if (orderList.size() == 0) {
                        showMessageDialog("Success", "No Data");
                    }
                    this.statData = data;
                    updateStats();
                    this.paymentList = orderList;
                    bindList();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // statData and paymentList may still be null here: updateStats skips a null statData, and
        // bindList hands the adapter whatever list is current.
        updateStats();
        bindList();
        updateFilterSummary();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if we are returning from the filter screen
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A null result intent leaves the current filter and list unchanged.
            if (data == null) return;
            Bundle extras = data.getExtras();
            if (extras != null) {
                CustomerDealerSearch criteria = (CustomerDealerSearch) extras.getSerializable("FILTER_DETAILS");
                // A missing filter in the result becomes a new CustomerDealerSearch, so the status
                // and date window that initData set are not carried over.
                if (criteria == null) criteria = new CustomerDealerSearch();
                filter = criteria;
                // The reload goes through loadData so that the mode routing in fetchPayments
                // applies; the summary is redrawn straight away from the new filter.
                loadData();
                updateFilterSummary();
            }
        }
    }

    private void onFilterClicked(View view) {
        openFilter();
    }

    private void openPaymentDetails(int position) {
        Intent i = new Intent(this, PaymentDetailsActivity.class);
        i.putExtra("IS_PRIMARY", this.isPrimary);
        i.putExtra("FOR_DEALER_ORDER", this.forDealerOrder);
        // The row object at the tapped position is passed along with the same two mode flags this
        // screen was opened with.
        i.putExtra("PAYMENT_DETAILS_KEY", this.adapter.getItem(position));
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.payment_list_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) item.getActionView();
        // The menu search filters only on submit and ignores text changes, while searchEditText
        // filters live.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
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
        // Other items return false without reaching super.
        if (itemId == R.id.action_filter) {
            openFilter();
            return true;
        }
        return false;
    }

    private void openFilter() {
        Intent i = new Intent(this, PaymentListFilterActivity.class);
        // Both flags are set again on every open, so they match this screen's mode even after the
        // filter was replaced by one from the filter screen.
        if (this.filter == null) this.filter = new CustomerDealerSearch();
        filter.setExcluded(this.isPrimary);
        filter.setIncluded(this.forDealerOrder);
        i.putExtra("FILTER_DETAILS", this.filter);
        // 1001 is the request code that onActivityResult checks for.
        startActivityForResult(i, 1001);
    }

    private void bindList() {
        // Each bind builds a new adapter and does not update the old one.
        this.adapter = new PaymentListAdapter(this, this.paymentList);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Any exception thrown while formatting is printed and swallowed, which can leave the header
     * partly updated.
     */
    private void updateStats() {
        try {
            if (this.statData != null) {
                countText.setText(TextFormatter.formatNumber(this, this.statData.getTotalElements()));
                totalAmountText.setText(String.format(CurrencyFormatter.format(this.statData.getTotalAmount()), R.string.common_double_tv));

                // A null synced or not-synced count hides its row, while a count of zero still
                // shows it.
                if (this.statData.getSyncedCount() == null) {
                    this.syncedLayout.setVisibility(View.GONE);
                } else {
                    this.syncedLayout.setVisibility(View.VISIBLE);
                    this.syncedCountText.setText(TextFormatter.formatNumber(this, this.statData.getSyncedCount()));
                }

                if (this.statData.getNotSyncedCount() == null) {
                    this.notSyncedLayout.setVisibility(View.GONE);
                } else {
                    this.notSyncedLayout.setVisibility(View.VISIBLE);
                    this.notSyncedCountText.setText(TextFormatter.formatNumber(this, this.statData.getNotSyncedCount()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the date, status, retailer and market lines from the current filter; with a null
     * filter only the last three lines are set, each with null values.
     */
    private void updateFilterSummary() {
        String status = null;
        String retailer = null;
        String market = null;
        String solnoTo = null;

        if (filter != null) {
            startDateText.setText(TextFormatter.formatString(this,
                    R.string.visit_filter_start_date, DateUtils.toDisplayDate(filter.getStartDate())));
            endDateText.setText(TextFormatter.formatString(this,
                    R.string.visit_filter_end_date, DateUtils.toDisplayDate(filter.getEndDate())));

            // If several display entries equal the filter name, the last one wins; with no match
            // the status stays null and is passed that way to the status string.
            for (String s : ApprovalStatus.getDisplayList()) {
                if (StringUtils.isEqual(s, filter.getName())) {
                    status = s;
                }
            }

            retailer = "All";
            market = "All";

            // The retailer line always shows the distributor name when one is set, whatever the
            // screen's mode.
            if (filter.getDistributor() != null) {
                retailer = filter.getDistributor().getName();
            }

            if (filter.getMarket() == null) {
                // no market selected: fall back to the user's assigned markets
                UserDTO user = SessionUtils.getUser(this);
                if (user != null && user.getMarketList() != null && StringUtils.isNotEmpty(user.getMarketList())) {
                    List<MarketDTO> marketList = user.getMarketList();
                    // Example: a user with three markets shows All, and a user with one shows that
                    // market's name; in this branch the solnoTo label always comes from the first
                    // market.
                    market = marketList.size() > 1
                            ? "All"
                            : marketList.get(0).getMarketName();
                    if (marketList.get(0).getSolnoTo() != null) {
                        solnoTo = marketList.get(0).getSolnoTo().getSolnoToName();
                    }
                } else {
                    // With no assigned markets, or no session user, the market is null.
                    market = null;
                }
            } else {
                market = filter.getMarket().getMarketName();
                if (filter.getMarket().getSolnoTo() != null) {
                    solnoTo = filter.getMarket().getSolnoTo().getSolnoToName();
                }
            }
        }

        retailerText.setText(TextFormatter.formatString(this, R.string.distributor_name, retailer));
        statusText.setText(TextFormatter.formatString(this, R.string.common_status_value_tv, status));
        // A null solnoTo or market is written by String.format as the word null, for example
        // "null: All".
        marketText.setText(String.format("%s: %s", solnoTo, market));
    }
}
