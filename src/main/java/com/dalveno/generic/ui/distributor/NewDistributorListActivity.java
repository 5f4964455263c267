/*
 * Shows distributors in three tabs (planned "regular", follow-up and others), each filled by
 * asking DistributorDao for the approved distributors in an id list and binding them to a new
 * DistributorArrayAdapter on the list view. Planned and follow-up ids arrive asynchronously from
 * PlannedDistributorPresenter and today's visited ids from EngagementIdListTask, both through
 * onResult, and each arrival reloads the regular list. The others tab is every id from
 * DistributorDao.getAll minus the planned and follow-up ids. The search box filters whichever
 * adapter is current, a row tap opens DistributorDetailsActivity, and a result for request code
 * 1001 replaces the list with a filtered query.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.distributor.DistributorArrayAdapter;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.base.BaseActivity;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.TourPlannedDistributorInfoDTO;
import com.dalveno.padma.R;

import app.dao.DistributorDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.SoltaRexMarket;

import engagement.EngagementIdListTask;

import zaltaro.PlannedDistributorPresenter;

import app.util.StringUtils;
import app.util.TextFormatter;

public class NewDistributorListActivity extends BaseActivity implements ResultListener {

  /**
   * The list bound to the current adapter; each tab switch, id arrival or filter result replaces
   * it.
   */
  private List<DistributorDTO> distributors;
  /**
   * Every distributor from DistributorDao.getAll, loaded in onReadExtras; the source for the
   * others tab.
   */
  private List<DistributorDTO> allDistributors;
  private DistributorArrayAdapter distributorAdapter;
  private List<Long> plannedDistributorIds;
  private List<Long> followUpDistributorIds;
  private List<Long> otherDistributorIds;
  /**
   * Passed to every adapter built here; stays null until the engagement task result arrives.
   */
  private List<Long> visitedDistributorIds;

  private ListView listView;
  private EditText searchEditText;
  private TextView regularTabView, followUpTabView, othersTabView;
  /**
   * True only while the follow-up tab is shown, and forwarded to the details screen as
   * IS_FOLLOW_UP.
   */
  private boolean followUpMode;

  /**
   * Rebuilds the list from allDistributors on each call, then drops planned and follow-up ids; for
   * example all {1,2,3,4}, planned {2} and follow-up {4} give {1,3}. If allDistributors is null
   * the field keeps its previous contents and the removals apply to those.
   */
  private List<Long> getOtherDistributorIds() {
    if (this.allDistributors != null) {
      otherDistributorIds = new ArrayList<>();
      for (DistributorDTO item : allDistributors) {
        otherDistributorIds.add(item.getId());
      }
    }
    if (plannedDistributorIds != null) {
      for (Long id : plannedDistributorIds) {
        // The argument is a Long, so this is remove(Object) by value, not remove(int) by index,
        // and it drops only the first match.
        otherDistributorIds.remove(id);
      }
    }
    if (followUpDistributorIds != null) {
      for (Long id : followUpDistributorIds) {
        otherDistributorIds.remove(id);
      }
    }
    return otherDistributorIds;
  }

  /**
   * The position comes from the list click and is read from the current adapter, so it refers to
   * the row as shown after any search filter.
   */
  private void openDistributorDetails(int position) {
    DistributorDTO selectedParticipant =
        distributorAdapter != null ? distributorAdapter.getItem(position) : null;
    Intent intent = new Intent(this, DistributorDetailsActivity.class);
    intent.putExtra("DISTRIBUTOR_DETAILS_KEY", selectedParticipant);
    intent.putExtra("IS_FOLLOW_UP", this.followUpMode);
    startActivity(intent);
  }

  private void showFollowUpTab() {
    followUpTabView.setTextColor(getResources().getColor(R.color.colorWhite));
    followUpTabView.setBackgroundResource(R.drawable.text_view_border);

    othersTabView.setBackground(null);
    othersTabView.setTextColor(getResources().getColor(R.color.colorPrimary));

    regularTabView.setBackground(null);
    regularTabView.setTextColor(getResources().getColor(R.color.colorPrimary));

    followUpMode = true;
    // Until the presenter result has set the follow-up ids, the tab is highlighted but the list
    // keeps its previous adapter.
    if (followUpDistributorIds != null) {
      distributors =
          new DistributorDao(this).getApprovedByIds(StringUtils.listToCsv(followUpDistributorIds));
      distributorAdapter = new DistributorArrayAdapter(this, distributors, visitedDistributorIds);
      listView.setAdapter(distributorAdapter);
    }
  }

  private void showOthersTab() {
    othersTabView.setTextColor(getResources().getColor(R.color.colorWhite));
    othersTabView.setBackgroundResource(R.drawable.text_view_border);

    followUpTabView.setBackground(null);
    followUpTabView.setTextColor(getResources().getColor(R.color.colorPrimary));

    regularTabView.setBackground(null);
    regularTabView.setTextColor(getResources().getColor(R.color.colorPrimary));

    followUpMode = false;
    // Unlike the follow-up tab, this always queries, recomputing the other ids each time.
    distributors =
        new DistributorDao(this).getApprovedByIds(StringUtils.listToCsv(getOtherDistributorIds()));
    distributorAdapter = new DistributorArrayAdapter(this, distributors, visitedDistributorIds);
    listView.setAdapter(distributorAdapter);
  }

  private void showRegularTab() {
    regularTabView.setTextColor(getResources().getColor(R.color.colorWhite));
    regularTabView.setBackgroundResource(R.drawable.text_view_border);

    followUpTabView.setBackground(null);
    followUpTabView.setTextColor(getResources().getColor(R.color.colorPrimary));

    othersTabView.setBackground(null);
    othersTabView.setTextColor(getResources().getColor(R.color.colorPrimary));

    followUpMode = false;
    loadRegularDistributors();
  }

  private void onRegularTabClick(View view) {
    showRegularTab();
  }

  private void onFollowUpTabClick(View view) {
    showFollowUpTab();
  }

  private void onOthersTabClick(View view) {
    showOthersTab();
  }

  /**
   * Queries both lists only for their sizes; the counts cover approved distributors, so they can
   * be lower than the number of ids. The regular count is set in loadRegularDistributors instead.
   */
  private void updateTabCounts() {
    DistributorDao distributorDao = new DistributorDao(this);
    List<DistributorDTO> followUpListItems =
        distributorDao.getApprovedByIds(StringUtils.listToCsv(followUpDistributorIds));
    List<DistributorDTO> othersListItems =
        distributorDao.getApprovedByIds(StringUtils.listToCsv(getOtherDistributorIds()));
    followUpTabView.setText(
        TextFormatter.format(this, R.string.follow_up_distributor_count, followUpListItems.size()));
    othersTabView.setText(
        TextFormatter.format(this, R.string.others_distributor_count, othersListItems.size()));
  }

  /**
   * Replaces the shown list with approved planned distributors and uses the current visitedDistributorIds.
   * That is why it is called again whenever branch offices change.
   */
  private void loadRegularDistributors() {
    this.distributors =
        new DistributorDao(this).getApprovedByIds(StringUtils.listToCsv(plannedDistributorIds));
    regularTabView.setText(
        TextFormatter.format(this, R.string.regular_distributor_count, distributors.size()));
    distributorAdapter = new DistributorArrayAdapter(this, distributors, visitedDistributorIds);
    listView.setAdapter(distributorAdapter);
  }

  /**
   * The last filter returned for request 1001, or a default SoltaRexMarket when the result carried
   * none.
   */
  private SoltaRexMarket filterDetails;

  /**
   * Start and end are both today. The ids come back to onResult under
   * EngagementIdListTask.requestTag.
   */
  private void fetchVisitedDistributorIds() {
    EngagementIdListTask engagementIdListTask = new EngagementIdListTask(this, this);
    Calendar startDate, endDate;
    startDate = Calendar.getInstance();
    endDate = Calendar.getInstance();
    engagementIdListTask.fetchIds(startDate, endDate);
  }

  /**
   * The result comes back to onResult under PlannedDistributorPresenter.messageId, where the
   * planned and follow-up ids are stored.
   */
  private void fetchTourPlannedDistributors() {
    PlannedDistributorPresenter plannedDistributorPresenter =
        new PlannedDistributorPresenter(this, this);
    plannedDistributorPresenter.fetchPlannedDistributors();
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.new_distributor_list_activity);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            openDistributorDetails(i);
          }
        });
    searchEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No adapter exists until a list has been loaded; the filter runs on the current
            // adapter only, so switching tabs builds a new, unfiltered one.
            if (distributorAdapter != null) {
              distributorAdapter.getFilter().filter(s.toString());
            }
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });
    regularTabView.setOnClickListener(view -> onRegularTabClick(view));
    followUpTabView.setOnClickListener(view -> onFollowUpTabClick(view));
    othersTabView.setOnClickListener(view -> onOthersTabClick(view));
  }

  @Override
  protected void initData() {
    super.initData();
    // Both requests are started together and may finish in either order; each result reloads the
    // regular list with whatever ids are set at that moment.
    fetchTourPlannedDistributors();
    fetchVisitedDistributorIds();
  }

  @Override
  protected void onReadExtras() {
    super.onReadExtras();
    DistributorDao distributorDao = new DistributorDao(this);
    // Loaded here so getOtherDistributorIds has the full id set to subtract from.
    this.allDistributors = distributorDao.getAll();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {
    super.initViews();
    listView = findViewById(R.id.list);
    searchEditText = findViewById(R.id.et_search);
    regularTabView = findViewById(R.id.tv_regular);
    followUpTabView = findViewById(R.id.tv_follow_up);
    othersTabView = findViewById(R.id.tv_others);
  }

  @Override
  public void onResult(ApiResponse response) {
    if (response == null) return;
    if (StringUtils.isEqual(response.getTag(), PlannedDistributorPresenter.messageId)) {
      try {
        // An ErrorResponse payload is turned into an exception so it takes the same catch path as
        // a failed cast.
        if (response.getData() instanceof ErrorResponse) throw new Exception();
        TourPlannedDistributorInfoDTO distributorInfo =
            (TourPlannedDistributorInfoDTO) response.getData();
        this.plannedDistributorIds = distributorInfo.getPlannedDistributorIdList();
        this.followUpDistributorIds = distributorInfo.getFollowUpDistributorIdList();
        loadRegularDistributors();
        // Refreshes the follow-up and others counts, which depend on the ids just stored.
        updateTabCounts();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (StringUtils.isEqual(response.getTag(), EngagementIdListTask.requestTag)) {
      try {
        if (response.getData() instanceof ErrorResponse) throw new Exception();
        // The ids of the distributors visited today, marked done in the list.
        visitedDistributorIds = (List<Long>) response.getData();
        // Rebuilds the regular list so its adapter receives the new visited ids.
        loadRegularDistributors();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void populateViews() {
    super.populateViews();
    // Marks the regular tab as the selected one at start, matching followUpMode being false.
    regularTabView.setTextColor(getResources().getColor(R.color.colorWhite));
    regularTabView.setBackground(getResources().getDrawable(R.drawable.text_view_border));
    Drawable searchIcon;
    // Devices above KitKat get ic_search_new; KitKat and older get the 48dp black icon.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      searchIcon = getResources().getDrawable(R.drawable.ic_search_new);
    } else {
      searchIcon = getResources().getDrawable(R.drawable.ic_search_black_48dp);
    }
    // Relative start side, so the icon sits on the left in left-to-right layouts and on the right
    // in right-to-left ones.
    searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
    loadRegularDistributors();
    updateTabCounts();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request 1001 that carries data is handled; anything else leaves
    // the list unchanged.
    if (requestCode == 1001
        && resultCode == Activity.RESULT_OK
        && data != null) {
      Bundle extras = data.getExtras();
      if (extras != null) {
        filterDetails = (SoltaRexMarket) extras.getSerializable("FILTER_DETAILS");
        // A missing filter falls back to a default SoltaRexMarket.
        if (filterDetails == null) {
          filterDetails = new SoltaRexMarket();
        }
        // Replaces the list whichever tab is highlighted; the tab styling and followUpMode are not
        // changed.
        distributors = new DistributorDao(this).findByQuery(filterDetails);
        distributorAdapter = new DistributorArrayAdapter(this, distributors, visitedDistributorIds);
        listView.setAdapter(distributorAdapter);
      }
    }
  }
}
