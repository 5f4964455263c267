/*
 * Lists distributors and lets the user search, filter by approval status and market, open one, or
 * pick one and return it to the caller. onReadExtras chooses the list source: a remote
 * listByMarket call for the customer-create type, the customer's distributors from DataSync,
 * pending distributors from the DAO, or a DAO query on the filter criteria, whose status starts as
 * APPROVED. Each source replaces the shared distributors field, and setupAdapter rebuilds the
 * adapter from it. Filter changes round-trip through DistributorListFilterActivity under request
 * 1001, while results for 1023 and 4001 reload the list after adding a distributor or returning
 * from a pending one's details.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.DistributorApi;
import app.base.AuthHelper;
import app.base.BaseActivity;
import app.dao.DataSync;
import app.dao.DistributorDao;
import app.distributor.DistributorArrayAdapter;
import app.exception.MissingDataException;
import app.model.SoltaRexMarket;
import app.util.ApiServiceProvider;
import app.util.PermissionChecker;
import app.util.SessionUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.List;

import model.ApprovalStatus;
import model.Permission;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DistributorListActivity extends BaseActivity {

  /**
   * Read from extras; selects the pending-list source, and makes opening a distributor wait for a
   * result so the list can be reloaded.
   */
  boolean pendingList = false;
  private EditText searchInput;
  private LinearLayout filterLayout;
  private View searchFilterView;
  private ListView listView;
  private DistributorArrayAdapter adapter;
  private List<DistributorDTO> distributors;
  /**
   * When true, tapping an item returns that distributor to the caller instead of opening its
   * details.
   */
  private boolean selectOnly = false;
  /**
   * "TYPE_CUSTOMER_CREATE" switches the source to the remote call; marketId is read only for that
   * type.
   */
  private String type = "";
  private CustomerDTO customer;
  private Long marketId;
  private TextView marketFilterText;
  private TextView statusFilterText;
  /**
   * Passed to and from the filter screen as FILTER_DETAILS; its code holds the approval status
   * name.
   */
  private SoltaRexMarket filterCriteria;

  /**
   * Any exception, including MissingDataException for null data or content, ends in an error
   * dialog with its message and leaves the current list in place.
   */
  private void handleResponse(DistributorListResponse response) {
    try {
      checkResponse(response);
      DistributorListResponseData data = response.getData();
      if (data == null) {
        throw new MissingDataException("Data");
      }
      List<DistributorDTO> content = data.getContent();
      if (content == null) {
        throw new MissingDataException("No Data");
      }
      // An empty list still shows the no-data dialog and then goes on, so the view is rebuilt with
      // zero rows.
      if (content.size() == 0) {
        showMessageDialog(R.string.dialog_title_success, R.string.common_no_data);
      }
      this.distributors = content;
      populateViews();
    } catch (Exception ex) {
      showMessageDialog(R.string.dialog_title_error, ex.getMessage());
    }
  }

  /**
   * If no adapter exists yet the distributor stays null and null is what gets passed on.
   */
  private void openDistributor(int i) {
    DistributorDTO distributor = null;

    if (adapter != null) {
      distributor = adapter.getItem(i);
    }

    if (selectOnly) {
      // return the selected distributor to the caller
      Intent data = new Intent();
      data.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
      setResult(RESULT_OK, data);
      finish();
    } else {
      // load details window
      Intent intent = new Intent(this, DistributorDetailsActivity.class);
      intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);

      if (pendingList) {
        // Request 4001 lets onActivityResult reload the pending list when details return
        // RESULT_OK.
        startActivityForResult(intent, 4001);
      } else {
        startActivity(intent);
      }
    }
  }

  private void openFilter() {
    Intent intent = new Intent(this, DistributorListFilterActivity.class);
    intent.putExtra("PENDING_DISTRIBUTOR_LIST", pendingList);
    // The current criteria are sent so the filter screen opens with them selected.
    intent.putExtra("FILTER_DETAILS", filterCriteria);
    startActivityForResult(intent, 1001);
  }

  private void onStatusFilterClick(View v) {
    openFilter();
  }

  private void onMarketFilterClick(View v) {
    openFilter();
  }

  private void onSearchFilterClick(View v) {
    openFilter();
  }

  private void openAddDistributor() {
    Intent intent = new Intent(this, DistributorAddActivity.class);
    startActivityForResult(intent, 1023);
  }

  /**
   * Builds both filter labels from filterCriteria; with no criteria every value stays null.
   */
  private void updateFilterLabels() {
    String status = null;
    String market = null;
    String solnoTo = null;
    if (filterCriteria != null) {
      status = null;
      // Matches the criteria code case-insensitively against the display list; if several match,
      // the last one wins.
      for (String approveStatus : ApprovalStatus.getDisplayList()) {
        if (StringUtils.equalsIgnoreCase(approveStatus, filterCriteria.getCode())) {
          status = approveStatus;
        }
      }
      // With no market chosen, the user's own markets are used: more than one shows "All", exactly
      // one shows its name, and the solnoTo name always comes from the first market.
      if (filterCriteria.getMarket() == null) {
        // load user market
        UserDTO user = SessionUtils.getUser(this);
        if (user != null && user.getMarketList() != null) {
          List<MarketDTO> markets = user.getMarketList();
          if (StringUtils.isNotEmpty(markets)) {
            market = markets.size() > 1 ? "All" : markets.get(0).getMarketName();
            solnoTo =
                markets.get(0).getSolnoTo() != null
                    ? markets.get(0).getSolnoTo().getSolnoToName()
                    : null;
          }
        }
      } else {
        market = filterCriteria.getMarket().getMarketName();
        solnoTo =
            filterCriteria.getMarket().getSolnoTo() != null
                ? filterCriteria.getMarket().getSolnoTo().getSolnoToName()
                : null;
      }
    }
    statusFilterText.setText(TextFormatter.format(this, R.string.common_status_value_tv, status));
    // String.format prints null values as "null"; with solnoTo "North" and market "All" the label
    // reads "North: All".
    marketFilterText.setText(String.format("%s: %s", solnoTo, market));
  }

  private void setupAdapter() {
    // A new adapter is made on every call from the current list, so any search text applied to the
    // old adapter is not carried over.
    adapter = new DistributorArrayAdapter(DistributorListActivity.this, distributors, null);
    listView.setAdapter(adapter);
  }

  private void fetchDistributors() {
    Retrofit client = ApiServiceProvider.getClient(DistributorListActivity.this);
    DistributorApi service = client.create(DistributorApi.class);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    // singletonList keeps marketId even when it is null, so the list always holds exactly one
    // element.
    searchCriteria.setMarketIdList(Collections.singletonList(marketId));
    searchCriteria.setOnly(true);
    Call<DistributorListResponse> call = service.listByMarket(searchCriteria);
    // The progress indicator is shown before enqueue and hidden first in both callbacks.
    showProgress();
    call.enqueue(
        new Callback<DistributorListResponse>() {

          @Override
          public void onFailure(Call<DistributorListResponse> call, Throwable throwable) {
            hideProgress();
            showMessageDialog(R.string.dialog_title_error, throwable.getMessage());
          }

          @Override
          public void onResponse(
              Call<DistributorListResponse> call,
              Response<DistributorListResponse> response) {
            hideProgress();
            // On 401 the token is refreshed and the user is told; the list request is not repeated
            // here.
            if (response.code() == 401) {
              try {
                AuthHelper.refreshToken(context);
                showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
              } catch (Exception e) {
                e.printStackTrace();
                showMessageDialog(R.string.dialog_title_error, e.getMessage());
              }
            } else if (response.isSuccessful() || response.body() != null) {
              DistributorListResponse registerResponse = response.body();
              handleResponse(registerResponse);
            } else {
              try {
                // The error body is parsed into the same response type so that its message goes
                // through handleResponse. Parse failures end in the error dialog, and the progress
                // indicator is already hidden.
                String responseString = response.errorBody().string();
                ObjectMapper mapper = new ObjectMapper();
                DistributorListResponse registerResponse = mapper.readValue(responseString, DistributorListResponse.class);
                handleResponse(registerResponse);
              } catch (Exception e) {
                e.printStackTrace();
                showMessageDialog(R.string.dialog_title_error, e.getMessage());
              }
            }
          }
        });
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.activity_distributor_list);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openDistributor(position);
          }
        });
    searchInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Searching is delegated to the adapter's filter; the null check covers typing before
            // any adapter exists.
            if (adapter != null) {
              adapter.getFilter().filter(text.toString());
            }
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });

    // All three filter views open the same filter screen.
    statusFilterText.setOnClickListener(this::onStatusFilterClick);
    marketFilterText.setOnClickListener(this::onMarketFilterClick);
    filterLayout.setOnClickListener(this::onSearchFilterClick);
  }

  @Override
  protected void onReadExtras() {
    super.onReadExtras();
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();

    if (extras != null) {
      // Every extra is optional; without extras the flags stay false and type keeps "".
      selectOnly = extras.getBoolean("SELECT_ONLY", false);
      type = extras.getString("TYPE");
      customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
      pendingList = extras.getBoolean("PENDING_DISTRIBUTOR_LIST");
      if (StringUtils.isEqual(type, "TYPE_CUSTOMER_CREATE")) {
        marketId = extras.getLong("MARKET_ID", -1);
        // -1 is the default returned when MARKET_ID is absent, and it is mapped to null.
        if (marketId == -1) {
          marketId = null;
        }
      }
    }

    if (filterCriteria == null) {
      filterCriteria = new SoltaRexMarket();
    }
    // The status is reset to APPROVED each time extras are read, so the first DAO query shows
    // approved distributors.
    filterCriteria.setCode(ApprovalStatus.APPROVED.name());

    if (StringUtils.isEqual(type, "TYPE_CUSTOMER_CREATE")) {
      // Asynchronous: distributors keeps its earlier value until handleResponse replaces it.
      fetchDistributors();
    } else if (customer != null && customer.getId() != null) {
      DataSync dataSync = new DataSync(this);
      distributors = dataSync.getDistributorsByCustomer(customer);
    } else if (pendingList) {
      distributors = new DistributorDao(this).getPendingDistributors();
    } else {
      distributors = new DistributorDao(this).findByQuery(filterCriteria);
    }
  }

  @Override
  protected void initViews() {
    super.initViews();
    listView = findViewById(R.id.list);
    searchInput = findViewById(R.id.et_search);
    searchFilterView = findViewById(R.id.search_filter);
    filterLayout = searchFilterView.findViewById(R.id.ll_filter);
    marketFilterText = findViewById(R.id.tv_market_filter);
    statusFilterText = findViewById(R.id.tv_status_filter);
  }

  @Override
  protected void populateViews() {
    super.populateViews();

    // Devices above API 19 get the newer search icon.
    Drawable drawableSearch =
        Build.VERSION.SDK_INT > 19
            ? getResources().getDrawable(R.drawable.ic_search_new)
            : getResources().getDrawable(R.drawable.ic_search_black_48dp);

    searchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableSearch, null, null, null);
    setupAdapter();
  }

  @Override
  protected void applyPermissions() {
    super.applyPermissions();
    // The status filter is hidden only when the list is both pending and select-only.
    setViewVisibility(statusFilterText, !pendingList || !selectOnly);
    setViewVisibility(marketFilterText, !selectOnly);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A bundle without FILTER_DETAILS gives empty criteria; the list is requeried, then the labels
    // are updated to match.
    if (requestCode == 1001) {
      if (resultCode == RESULT_OK && data != null) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          filterCriteria = (SoltaRexMarket) bundle.getSerializable("FILTER_DETAILS");
          if (filterCriteria == null) {
            filterCriteria = new SoltaRexMarket();
          }
          distributors = new DistributorDao(this).findByQuery(filterCriteria);
          setupAdapter();
          updateFilterLabels();
        }
      }
    } else if (requestCode == 1023) {
      // Reloads regardless of result code, using the same sources as onReadExtras except that the
      // fallback is getAll rather than the criteria query.
      if (customer != null && customer.getId() != null) {
        DataSync dataSync = new DataSync(this);
        distributors = dataSync.getDistributorsByCustomer(customer);
      } else if (pendingList) {
        distributors = new DistributorDao(this).getPendingDistributors();
      } else {
        distributors = new DistributorDao(this).getAll();
      }
      setupAdapter();
    } else if (requestCode == 4001) {
      // Only a RESULT_OK reply reloads the pending list; otherwise the adapter is rebuilt from the
      // current list.
      if (resultCode == RESULT_OK) {
        distributors = new DistributorDao(this).getPendingDistributors();
        setupAdapter();
      }
      setupAdapter();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The add item is created only with CREATE_DISTRIBUTOR permission; its id 0 is what
    // onOptionsItemSelected matches.
    if (PermissionChecker.hasPermission(this, Permission.CREATE_DISTRIBUTOR)) {
      Resources resources = getResources();
      MenuItem item0 = menu.add(0, 0, 0, resources.getString(R.string.customer_add_new));
      item0.setIcon(R.drawable.ic_menu_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    switch (item.getItemId()) {
      case 0:
        openAddDistributor();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebuilds the adapter and labels every time the screen comes back to the front, including
    // after the activity results above.
    setupAdapter();
    updateFilterLabels();
  }
}
