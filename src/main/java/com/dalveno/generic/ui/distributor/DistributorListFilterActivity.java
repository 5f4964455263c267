/*
 * Edits the distributor-list filter criteria: market chosen through MarketActivity, distributor
 * type from a spinner, and approval status from a second spinner. The criteria come in under
 * FILTER_DETAILS, and a new empty object replaces them when absent. Picking a market or a type
 * changes them at once. onApplyFilter then writes the status spinner's choice into the code and
 * returns the whole object with RESULT_OK. onReadExtras fills the fixed status list that the
 * status spinner's positions index into, and populateViews needs that list and non-null criteria
 * before it runs.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.BaseFilterActivity;
import dao.DistributorTypeDao;
import app.model.SoltaRexMarket;
import app.util.StringUtils;
import app.util.TextFormatter;

import com.dalveno.generic.dto.SoltaRexDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import model.ApprovalStatus;

/**
 * Edits a SoltaRexMarket and returns it under FILTER_DETAILS with RESULT_OK.
 */
public class DistributorListFilterActivity extends BaseFilterActivity {

  /**
   * Index 0 is a null entry meaning "All", so spinner positions line up with this list.
   */
  List<SoltaRexDTO> distributorTypes;
  private TextView marketView;
  private ImageView addMarketButton;
  private ImageView removeMarketButton;
  private Spinner typeSpinner;
  private Spinner statusSpinner;
  private LinearLayout statusLayout;
  private SoltaRexMarket filterCriteria;
  private List<ApprovalStatus> approveStatuses;
  /**
   * When true, the status section is hidden.
   */
  private boolean pendingOnly = false;

  private void onAddMarketClick(View v) {
    openMarketPicker();
  }

  private void openMarketPicker() {
    Intent intent = new Intent(this, MarketActivity.class);
    startActivityForResult(intent, 1006);
  }

  /**
   * Null criteria are left alone, but the market views are refreshed either way.
   */
  private void clearMarketFilter() {
    if (filterCriteria != null) {
      filterCriteria.setMarket(null);
    }
    updateMarketViews();
  }

  private void onRemoveMarketClick(View v) {
    clearMarketFilter();
  }

  private void setupTypeSpinner() {
    List<String> types = null;
    distributorTypes = new DistributorTypeDao(this).getAll();
    types = new ArrayList<>();
    if (distributorTypes == null) {
      distributorTypes = new ArrayList<>();
    }
    // Puts a null at the head unless the first entry is already null; e.g. [A, B] becomes [null,
    // A, B] with labels ["All", A's name, B's name].
    if (distributorTypes.isEmpty() || distributorTypes.get(0) != null) {
      distributorTypes.add(0, null);
    }
    for (SoltaRexDTO type : distributorTypes) {
      types.add(type == null ? getResources().getString(R.string.all) : type.getName());
    }
    ArrayAdapter<String> adapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types);
    typeSpinner.setAdapter(adapter);
    int position = 0;
    if (filterCriteria != null) {
      if (filterCriteria.getSoltaRex() != null) {
        position = TextFormatter.indexOf(types, filterCriteria.getSoltaRex().getName());
      }
    }

    typeSpinner.setSelection(position);
    typeSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {

          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
            SoltaRexDTO type = null;
            try {
              if (StringUtils.isNotEmpty(distributorTypes)) {
                // Position 0 or an index past the list leaves type null, which clears the type
                // filter.
                if (index < distributorTypes.size()) type = distributorTypes.get(index);
              }
              if (filterCriteria == null) {
                filterCriteria = new SoltaRexMarket();
              }
              filterCriteria.setSoltaRex(type);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {}
        });
  }

  /**
   * Exactly one of the add and remove buttons is visible: add when no market is set, remove when
   * one is.
   */
  private void updateMarketViews() {
    MarketDTO market = null;
    String marketName = null;
    if (filterCriteria != null) {
      market = filterCriteria.getMarket();
      marketName = market != null ? market.getMarketName() : null;
    }
    marketView.setText(TextFormatter.formatText(this, marketName));
    setViewVisibility(addMarketButton, market == null);
    setViewVisibility(removeMarketButton, market != null);
  }

  private void setupStatusSpinner() {
    List<String> statusList = ApprovalStatus.getDisplayList(approveStatuses);
    // Creating adapter for spinner
    ArrayAdapter<String> adapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, statusList);
    // attaching data adapter to spinner
    statusSpinner.setAdapter(adapter);
    // Preselects the status whose name matches the criteria code, looked up in the same list that
    // feeds the spinner.
    statusSpinner.setSelection(
        TextFormatter.indexOf(ApprovalStatus.getNameList(approveStatuses), filterCriteria.getCode()));
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.activity_distributor_list_filter);
  }

  @Override
  protected void onApplyFilter() {
    Intent data = new Intent();

    if (filterCriteria == null) {
      filterCriteria = new SoltaRexMarket();
    }

    // The code changes only for a position inside approveStatuses; otherwise the incoming code is
    // returned unchanged.
    int statusPosition = -1;
    String status = null;
    if (statusSpinner != null) {
      statusPosition = statusSpinner.getSelectedItemPosition();
      if (StringUtils.isNotEmpty(approveStatuses)) {
        // With the order set in onReadExtras, position 2 gives PENDING's name.
        if (statusPosition >= 0 && statusPosition < approveStatuses.size()) {
          status = approveStatuses.get(statusPosition).getName();
          filterCriteria.setCode(status);
        }
      }
    }

    data.putExtra("FILTER_DETAILS", filterCriteria);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  protected void onReadFilterExtras() {
    super.onReadFilterExtras();
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // A missing key yields null, which is replaced with empty criteria below.
      filterCriteria = (SoltaRexMarket) extras.getSerializable("FILTER_DETAILS");
      pendingOnly = extras.getBoolean("PENDING_DISTRIBUTOR_LIST");
    }
    if (filterCriteria == null) {
      filterCriteria = new SoltaRexMarket();
    }
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    addMarketButton.setOnClickListener(this::onAddMarketClick);
    removeMarketButton.setOnClickListener(this::onRemoveMarketClick);
  }

  @Override
  protected void onReadExtras() {
    super.onReadExtras();
    // This order is what spinner positions map to in onApplyFilter.
    approveStatuses = new ArrayList<>();
    approveStatuses.add(ApprovalStatus.ALL);
    approveStatuses.add(ApprovalStatus.APPROVED);
    approveStatuses.add(ApprovalStatus.PENDING);
    approveStatuses.add(ApprovalStatus.REJECTED);
  }

  @Override
  protected void initViews() {
    super.initViews();
    marketView = findViewById(R.id.tv_market);
    addMarketButton = findViewById(R.id.iv_market_add);
    removeMarketButton = findViewById(R.id.iv_market_remove);
    typeSpinner = findViewById(R.id.spinner_distributor_type);
    statusSpinner = findViewById(R.id.spinner_approve_status);
    statusLayout = findViewById(R.id.ll_status);
  }

  @Override
  protected void populateViews() {
    super.populateViews();
    // The section is hidden, but the spinner is still set up and onApplyFilter still writes its
    // selection.
    if (pendingOnly) {
      statusLayout.setVisibility(View.GONE);
    }
    setupStatusSpinner();
    updateMarketViews();
    setupTypeSpinner();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A result bundle without MARKET_DETAILS_KEY sets the market to null, which clears it.
    if (requestCode == 1006) {
      if (resultCode == RESULT_OK && data != null) {
        MarketDTO market = null;
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          market = (MarketDTO) bundle.getSerializable("MARKET_DETAILS_KEY");

          if (filterCriteria == null) {
            filterCriteria = new SoltaRexMarket();
          }
          filterCriteria.setMarket(market);
          updateMarketViews();
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
