/*
 * Downloads the app's reference and business data from the server into local stores and shows one
 * status row per download. A run is a chain: local tables are cleared, the signed-in user's own
 * record is fetched, then the organization settings, and only after both are saved does
 * startEnabledSyncs check permissions and launch the remaining downloads side by side. Direct
 * Retrofit calls report back through anonymous callbacks, while loader and presenter objects
 * report through onResult, which picks the handler by the response tag. A shared counter,
 * pendingSyncCount, goes up when a download starts and down when one succeeds, and at zero the
 * home screen opens and this screen finishes. Products and customers arrive in pages of 100,
 * fetched one after another until the server marks the last page.
 */
package com.dalveno.generic.ui.sync;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import api.AttendanceApi;
import api.DistributorApi;
import api.MarketApi;
import api.OrganizationSettingsApi;
import api.UserApi;

import branchoffice.BranchOfficeLoader;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ModularSettingsDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceListResponseData;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorListResponseData;
import com.dalveno.generic.response.MarketListResponse;
import com.dalveno.generic.response.MarketListResponseData;
import com.dalveno.generic.response.OrganizationSettingsListResponse;
import com.dalveno.generic.response.OrganizationSettingsListResponseData;
import com.dalveno.generic.response.ProductListResponseData;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserSelfResponseData;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.credit.CreditOptionLoader;

import customer.CustomerSyncTask;

import dailyshift.DailyShiftLoader;

import dao.CreditOptionDao;
import app.dao.CustomerRepository;
import dao.DailyShiftDao;
import app.dao.DataSync;
import dao.DealerDao;
import app.dao.DistributorDao;
import dao.DistributorTypeDao;
import dao.MarketDao;
import dao.MarketLevelDao;
import dao.ProductBrandDao;
import dao.ProductGroupDao;
import dao.ProductLineDao;
import app.dao.ProductRepository;
import app.dao.SecondaryOrderRepository;
import dao.TransportModeDao;

import app.binding.SyncListItemBinding;

import dbmanager.AppSettingsReader;
import dbmanager.DemandDocumentTypeStore;
import dbmanager.LocalCache;
import dbmanager.MarketStore;
import dbmanager.ProjectConsultantStore;
import dbmanager.ProjectStatusStore;
import dbmanager.SiteOwnerTypeStore;
import dbmanager.SiteStore;
import dbmanager.SiteTypeStore;
import dbmanager.UserStore;
import dbmanager.VisitStatusStore;

import dealer.DealerLoader;

import galdeLor.DocumentTypeListTask;

import soltarex.SoltaRexListPresenter;

import app.exception.MissingDataException;

import app.util.DateUtils;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.solnoto.SolnoToListTask;

import model.Permission;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.product.ProductListLoader;

import productbrand.ProductBrandLoader;

import app.productgroup.ProductGroupLoader;

import app.lookup.ProductLineLoader;

import projectconsultant.ProjectConsultantLoader;

import projectstatus.ProjectStatusPresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.site.SiteListLoader;

import app.siteowner.SiteOwnerTypeLoader;

import app.sitetype.SiteTypeListTask;

import transportmode.TransportModeLoader;

import app.user.UserListLoader;

import app.util.ApiServiceProvider;
import util.AppPreferences;
import app.util.PermissionChecker;
import app.util.SessionUtils;
import app.util.UserPreferences;

import visitstatus.VisitStatusListLoader;

import visittype.VisitTypeListPresenter;

/**
 * Acts as the ResultListener for every loader it creates, so each loader's reply lands in onResult
 * on this activity rather than in a callback at the call site.
 */
public class SyncActivity extends DalveNoBaseActivity implements ResultListener {

    /**
     * Read from the IS_FIRST_SYNC intent extra; when true, initLocalStores also clears the
     * LocalCache, which otherwise survives the run.
     */
    private boolean isFirstSync = false;

    // views
    private LinearLayout statusContainer;

    // sync status row items
    private SyncListItemBinding userDataItem;
    private SyncListItemBinding organizationSettingsItem;
    private SyncListItemBinding distributorItem;
    private SyncListItemBinding soltaRexItem;
    private SyncListItemBinding dealerItem;
    private SyncListItemBinding customerItem;
    private SyncListItemBinding productItem;
    private SyncListItemBinding productLineItem;
    private SyncListItemBinding productBrandItem;
    private SyncListItemBinding productGroupItem;
    private SyncListItemBinding marketItem;
    private SyncListItemBinding dailyShiftItem;
    private SyncListItemBinding creditOptionItem;
    private SyncListItemBinding siteItem;

    private SyncListItemBinding siteTypeItem;
    private SyncListItemBinding siteOwnerTypeItem;

    private SyncListItemBinding projectStatusItem;
    private SyncListItemBinding projectConsultantItem;
    private SyncListItemBinding brareZaDocumentTypeItem;

    private SyncListItemBinding attendanceItem;
    private SyncListItemBinding transportModeItem;
    private SyncListItemBinding solnoToItem;

    private SyncListItemBinding userListItem;
    private SyncListItemBinding visitTypeListItem;

    private SyncListItemBinding visitStatusListItem;
    /**
     * Unlike the other rows, this one is shown only after the distributor reply arrives and the
     * user may view branch offices; its download is chained behind the distributor list because it
     * needs the distributor ids.
     */
    private SyncListItemBinding branchOfficeListItem;

    /**
     * The application's database from initVariables; startEnabledSyncs hands it to
     * onDatabaseReadyForMarkets so the market table is emptied before the market download.
     */
    private AppDatabase database;
    /**
     * Kept as a field rather than a local because paging spans several onResult calls: each
     * product page reply calls fetchNextProductPage, which reuses this loader and its page
     * counter.
     */
    private ProductListLoader productSyncTask;
    /**
     * Plays the same role for customers: the loader keeps its page number between
     * fetchNextCustomerPage calls.
     */
    private CustomerSyncTask customerSyncTask;

    /**
     * Product pages are appended here one page at a time; syncProducts empties it before the first
     * page is requested.
     */
    private ProductRepository productStore;
    private CustomerRepository customerStore;

    /**
     * Cleared together with customerStore in both initLocalStores and syncCustomers, before any
     * customer page is written.
     */
    private DataSync customerExtraStore;

    /**
     * Filled by collectDistributorIds from the distributor reply and read back when branch offices
     * arrive, where it is passed with the branch list to saveBranchOffices. Keys are distributor
     * ids; with HashMap.put, a repeated id keeps the DTO that came later in the list.
     */
    private Map<Long, DistributorDTO> distributorsById = new HashMap<>();

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Extras are null when the activity was started without any, in which case isFirstSync
        // keeps its default of false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFirstSync = extras.getBoolean("IS_FIRST_SYNC", false);
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        productStore = new ProductRepository(this);
        // Taken from the application object, so this activity works on the database instance the
        // application holds rather than opening its own.
        database = ((DalveNoApplication) getApplication()).getDatabase();
        customerStore = new CustomerRepository(this);
        customerExtraStore = new DataSync(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Receives a row each time a download starts, so rows appear in the order the downloads
        // are launched.
        statusContainer = findViewById(R.id.ll_status);
        // sync status rows
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each row is inflated without a parent and not attached; it appears on screen only when
        // its sync method calls addView. A view can have only one parent, so each sync method must
        // run at most once per activity instance, or addView throws IllegalStateException.
        userDataItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        organizationSettingsItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        distributorItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        soltaRexItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        dealerItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        customerItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productBrandItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productGroupItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        marketItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        dailyShiftItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        creditOptionItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteTypeItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteOwnerTypeItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);

        projectStatusItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        projectConsultantItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        brareZaDocumentTypeItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);

        attendanceItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        transportModeItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        solnoToItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);

        userListItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productLineItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        visitTypeListItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);

        visitStatusListItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);

        branchOfficeListItem = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
    }

    /**
     * Adds the row, marks it downloading and starts the loader; the reply comes back in onResult
     * under DailyShiftLoader.requestTag, which replaces the stored shifts and counts the download
     * as done.
     */
    private void syncDailyShifts() {
        statusContainer.addView(dailyShiftItem.getRoot());
        setItemStatus(dailyShiftItem, R.string.sync_downloading, R.string.sync_daily_shift);
        // The activity is passed twice; it is also the ResultListener, which is why the reply
        // arrives in onResult instead of in code here.
        DailyShiftLoader dailyShiftLoader = new DailyShiftLoader(this, this);
        // The loader's own progress display is turned off so the row's progress view is the only
        // indicator; every loader created in this class is set up the same way.
        dailyShiftLoader.setShowProgress(false);
        dailyShiftLoader.loadDailyShifts();
    }

    private void syncDealers() {
        statusContainer.addView(dealerItem.getRoot());
        setItemStatus(dealerItem, R.string.sync_downloading, R.string.sync_dealer);
        DealerLoader dealerLoader = new DealerLoader(this, this);
        dealerLoader.setShowProgress(false);
        dealerLoader.load();
    }

    /**
     * Distributor types are fetched through SoltaRexListPresenter; the reply is matched in
     * onResult by SoltaRexListPresenter.requestCode and replaces the DistributorTypeDao contents.
     */
    private void syncDistributorTypes() {
        statusContainer.addView(soltaRexItem.getRoot());
        setItemStatus(soltaRexItem, R.string.sync_downloading, R.string.sync_distributor_type);
        SoltaRexListPresenter soltaRexLoader = new SoltaRexListPresenter(this, this);
        soltaRexLoader.setShowProgress(false);
        soltaRexLoader.fetchDistributorTypes();
    }

    /**
     * Calls the distributor API directly instead of through a loader, so its reply is handled in
     * the anonymous callback below and then in onDistributorResponse, not in onResult.
     */
    private void syncDistributors() {
        Retrofit client = ApiServiceProvider.getClient(this);
        setItemStatus(distributorItem, R.string.sync_downloading, R.string.sync_distributor);
        statusContainer.addView(distributorItem.getRoot());
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only active distributors are requested; because initLocalStores has already emptied the
        // table, inactive ones are absent locally after this run.
        criteria.setActive(true);
        DistributorApi api = client.create(DistributorApi.class);
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers these
        // callbacks on the main thread, so they can update the row views and the shared counter
        // directly.
        api.list(criteria).enqueue(new Callback<DistributorListResponse>() {
            @Override
            public void onFailure(Call<DistributorListResponse> call, Throwable t) {
                // A network or conversion failure marks the row failed without calling
                // onSyncTaskFinished, so the counter stays above zero and this run does not open
                // the home screen.
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
                setItemStatus(distributorItem, R.string.sync_download_failed, R.string.sync_distributor);
            }

            @Override
            public void onResponse(Call<DistributorListResponse> call, Response<DistributorListResponse> response) {
                // On 401 the token is refreshed and a dialog is shown, but the request is not sent
                // again; the row stays on downloading and the counter is not lowered.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    try {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || (response.body() != null)) {
                    onDistributorResponse(response.body());
                } else {
                    // If the error body cannot be read or parsed, an error dialog shows it, and
                    // the row stays on downloading.
                    try {
                        // For other status codes the error body is parsed with Jackson into the
                        // same response type, so a server error envelope goes through
                        // onDistributorResponse and its checkResponse step just like a normal
                        // reply. A null errorBody() makes this line throw into the catch.
                        String json = response.errorBody().string();
                        DistributorListResponse distributorListResponse = new ObjectMapper().readValue(json, DistributorListResponse.class);
                        onDistributorResponse(distributorListResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Second step of the chain, started only from onUserSelfResponse; its successful reply is what
     * launches startEnabledSyncs.
     */
    private void syncOrganizationSettings() {
        Retrofit client = ApiServiceProvider.getClient(this);
        setItemStatus(organizationSettingsItem, R.string.sync_downloading, R.string.sync_organization_settings);
        statusContainer.addView(organizationSettingsItem.getRoot());
        OrganizationSettingsApi api = client.create(OrganizationSettingsApi.class);
        // An empty criteria object sets no filter, so the settings list is whatever the endpoint
        // returns without one.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        api.list(criteria).enqueue(new Callback<OrganizationSettingsListResponse>() {
            @Override
            public void onFailure(Call<OrganizationSettingsListResponse> call, Throwable t) {
                // A failure here marks the row failed and ends the chain: no other download is
                // started and the home screen is not opened.
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
                setItemStatus(organizationSettingsItem, R.string.sync_download_failed, R.string.sync_organization_settings);
            }

            @Override
            public void onResponse(Call<OrganizationSettingsListResponse> call, Response<OrganizationSettingsListResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    try {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || (response.body() != null)) {
                    onOrganizationSettingsResponse(response.body());
                } else {
                    try {
                        String payload = response.errorBody().string();
                        OrganizationSettingsListResponse settingsListResponse = new ObjectMapper().readValue(payload, OrganizationSettingsListResponse.class);
                        onOrganizationSettingsResponse(settingsListResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * First network step of a run, fetching the signed-in user's own record. Nothing else is
     * downloaded until it succeeds, because onUserSelfResponse is what calls
     * syncOrganizationSettings.
     */
    private void syncUserData() {
        Retrofit client = ApiServiceProvider.getClient(this);
        setItemStatus(userDataItem, R.string.sync_downloading, R.string.sync_user_data);
        statusContainer.addView(userDataItem.getRoot());
        UserApi api = client.create(UserApi.class);

        api.getSelf().enqueue(new Callback<UserSelfResponse>() {
            @Override
            public void onFailure(Call<UserSelfResponse> call, Throwable t) {
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
                setItemStatus(userDataItem, R.string.sync_download_failed, R.string.sync_user_data);
            }

            @Override
            public void onResponse(Call<UserSelfResponse> call, Response<UserSelfResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    try {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || (response.body() != null)) {
                    onUserSelfResponse(response.body());
                } else {
                    try {
                        String payload = response.errorBody().string();
                        UserSelfResponse userSelfResponse = new ObjectMapper().readValue(payload, UserSelfResponse.class);
                        onUserSelfResponse(userSelfResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Market levels use SolnoToListTask; its reply, tagged SolnoToListTask.requestCode, replaces
     * the MarketLevelDao contents in onResult.
     */
    private void syncMarketLevels() {
        statusContainer.addView(solnoToItem.getRoot());
        setItemStatus(solnoToItem, R.string.sync_downloading, R.string.sync_market_level);
        SolnoToListTask solnoToLoader = new SolnoToListTask(this, this);
        solnoToLoader.setShowProgress(false);
        solnoToLoader.loadList();
    }

    /**
     * Reached only through onDatabaseReadyForMarkets, after the database's market table has been
     * emptied.
     */
    private void syncMarkets() {
        Retrofit client = ApiServiceProvider.getClient(this);
        setItemStatus(marketItem, R.string.sync_downloading, R.string.sync_market);
        statusContainer.addView(marketItem.getRoot());
        MarketApi api = client.create(MarketApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only active markets are requested, and the two ids are set to null so no level or parent
        // filter narrows the list.
        criteria.setActive(true);
        criteria.setSolnoToId(null);
        criteria.setParentMarketId(null);
        api.list(criteria).enqueue(new Callback<MarketListResponse>() {
            @Override
            public void onFailure(Call<MarketListResponse> call, Throwable t) {
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
                setItemStatus(marketItem, R.string.sync_download_failed, R.string.sync_market);
            }

            @Override
            public void onResponse(Call<MarketListResponse> call, Response<MarketListResponse> response) {
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    try {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || (response.body() != null)) {
                    onMarketResponse(response.body());
                } else {
                    try {
                        String json = response.errorBody().string();
                        MarketListResponse marketListResponse = new ObjectMapper().readValue(json, MarketListResponse.class);
                        onMarketResponse(marketListResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    private void syncProductBrands() {
        statusContainer.addView(productBrandItem.getRoot());
        setItemStatus(productBrandItem, R.string.sync_downloading, R.string.sync_product_brand);
        ProductBrandLoader productBrandLoader = new ProductBrandLoader(this, this);
        productBrandLoader.setShowProgress(false);
        productBrandLoader.load();
    }

    private void syncProductGroups() {
        statusContainer.addView(productGroupItem.getRoot());
        setItemStatus(productGroupItem, R.string.sync_downloading, R.string.sync_product_group);
        ProductGroupLoader productGroupLoader = new ProductGroupLoader(this, this);
        productGroupLoader.setShowProgress(false);
        productGroupLoader.load();
    }

    /**
     * Product lines are fetched with an empty criteria object, so no filter applies; the reply is
     * matched in onResult by ProductLineLoader.requestId.
     */
    private void syncProductLines() {
        statusContainer.addView(productLineItem.getRoot());
        setItemStatus(productLineItem, R.string.sync_downloading, R.string.sync_product_line);
        ProductLineLoader productLineLoader = new ProductLineLoader(this, this);
        productLineLoader.setShowProgress(false);
        productLineLoader.fetchProductLines(new SearchCriteriaDTO());
    }

    /**
     * Moves the loader's page counter and requests that page. syncProducts starts the counter at
     * -1, so the move here happens before the first request as well, and onResult calls this again
     * after every page not marked last.
     */
    private void fetchNextProductPage() {
        productSyncTask.incrementPage();
        productSyncTask.fetchProducts();
    }

    private void syncProjectConsultants() {
        statusContainer.addView(projectConsultantItem.getRoot());
        setItemStatus(projectConsultantItem, R.string.sync_downloading, R.string.sync_project_consultant);
        ProjectConsultantLoader projectConsultantLoader = new ProjectConsultantLoader(this, this);
        projectConsultantLoader.setShowProgress(false);
        projectConsultantLoader.load();
    }

    /**
     * The row is labelled with the project demand document type string; the reply is matched by
     * DocumentTypeListTask.requestTag and saved to DemandDocumentTypeStore.
     */
    private void syncBrareZaDocumentTypes() {
        statusContainer.addView(brareZaDocumentTypeItem.getRoot());
        setItemStatus(brareZaDocumentTypeItem, R.string.sync_downloading, R.string.sync_project_demand_document_type);
        DocumentTypeListTask demandDocumentTypeLoader = new DocumentTypeListTask(this, this);
        demandDocumentTypeLoader.setShowProgress(false);
        demandDocumentTypeLoader.fetchDocumentTypes();
    }

    private void syncProjectStatuses() {
        statusContainer.addView(projectStatusItem.getRoot());
        setItemStatus(projectStatusItem, R.string.sync_downloading, R.string.sync_project_status);
        ProjectStatusPresenter projectStatusPresenter = new ProjectStatusPresenter(this, this);
        projectStatusPresenter.setShowProgress(false);
        projectStatusPresenter.fetchProjectStatuses();
    }

    /**
     * The download gated by VIEW_PROJECT in startEnabledSyncs; its reply under SiteListLoader.tag
     * is saved to SiteStore.
     */
    private void syncSites() {
        statusContainer.addView(siteItem.getRoot());
        setItemStatus(siteItem, R.string.sync_downloading, R.string.sync_site);
        SiteListLoader siteLoader = new SiteListLoader(this, this);
        siteLoader.setShowProgress(false);
        siteLoader.loadSites();
    }

    private void syncSiteOwnerTypes() {
        statusContainer.addView(siteOwnerTypeItem.getRoot());
        setItemStatus(siteOwnerTypeItem, R.string.sync_downloading, R.string.sync_site_owner_type);
        SiteOwnerTypeLoader siteOwnerTypeLoader = new SiteOwnerTypeLoader(this, this);
        siteOwnerTypeLoader.setShowProgress(false);
        siteOwnerTypeLoader.loadOwnerTypes();
    }

    private void syncSiteTypes() {
        statusContainer.addView(siteTypeItem.getRoot());
        setItemStatus(siteTypeItem, R.string.sync_downloading, R.string.sync_site_type);
        SiteTypeListTask siteTypeLoader = new SiteTypeListTask(this, this);
        siteTypeLoader.setShowProgress(false);
        siteTypeLoader.loadList();
    }

    private void syncTransportModes() {
        statusContainer.addView(transportModeItem.getRoot());
        setItemStatus(transportModeItem, R.string.sync_downloading, R.string.sync_transport_mode);
        TransportModeLoader transportModeLoader = new TransportModeLoader(this, this);
        transportModeLoader.setShowProgress(false);
        transportModeLoader.load();

    }

    private void syncUserList() {
        statusContainer.addView(userListItem.getRoot());
        setItemStatus(userListItem, R.string.sync_downloading, R.string.sync_user_list);
        UserListLoader userListLoader = new UserListLoader(this, this);
        userListLoader.setShowProgress(false);
        userListLoader.loadUsers();
    }

    private void syncVisitStatusList() {
        statusContainer.addView(visitStatusListItem.getRoot());
        setItemStatus(visitStatusListItem, R.string.sync_downloading, R.string.sync_visit_status_list);
        VisitStatusListLoader visitStatusListLoader = new VisitStatusListLoader(this, this);
        visitStatusListLoader.setShowProgress(false);
        visitStatusListLoader.load();
    }

    /**
     * Visit types are saved in onResult through AppSettingsReader, not through a store of their
     * own.
     */
    private void syncVisitTypeList() {
        statusContainer.addView(visitTypeListItem.getRoot());
        setItemStatus(visitTypeListItem, R.string.sync_downloading, R.string.sync_visit_type_list);
        VisitTypeListPresenter visitTypeListPresenter = new VisitTypeListPresenter(this, this);
        visitTypeListPresenter.setShowProgress(false);
        visitTypeListPresenter.loadVisitTypes();
    }

    /**
     * Called from onSyncTaskFinished once the counter reaches zero. The flags start HomeActivity
     * in a new task with the old task cleared, so Back cannot return to this screen or the ones
     * before it, and finish() ends this activity too.
     */
    private void openHomeActivity() {
        Intent dashboardPage = new Intent(this, DashboardActivity.class);
        Intent goToActivity = new Intent(this, HomeActivity.class);
        goToActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goToActivity);
        finish();
    }

    private int pendingSyncCount = 0;

    /**
     * Third step of the chain, so the permission checks run only after both the user and the
     * organization settings are saved. Each granted permission adds one to the counter before its
     * download starts. Example: with products, markets and users allowed, the counter goes 1, 2,
     * 3, 4; the final onSyncTaskFinished drops it to 3, and three successful downloads bring it to
     * 0 and open the home screen. With nothing allowed, 1 drops to 0 at once and the home screen
     * opens right away.
     */
    @SuppressLint("CheckResult")
    private void startEnabledSyncs() {
        // one extra count, released once every enabled sync has been started
        pendingSyncCount = 1;

        // The increment comes before the call so that a download finishing at once still leaves
        // the counter above zero for the downloads not yet started.
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT)) {
            pendingSyncCount++;
            syncProducts();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DISTRIBUTOR)) {
            pendingSyncCount++;
            syncDistributors();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DISTRIBUTOR_TYPE)) {
            pendingSyncCount++;
            syncDistributorTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DEALER)) {
            pendingSyncCount++;
            syncDealers();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_CUSTOMER)) {
            pendingSyncCount++;
            syncCustomers();
        }
        // Markets go through onDatabaseReadyForMarkets, which empties the database's market table
        // before syncMarkets runs.
        if (PermissionChecker.hasPermission(this, Permission.VIEW_MARKET)) {
            pendingSyncCount++;
            onDatabaseReadyForMarkets(database);
        }
        // Daily shifts need both permissions; with only one of them, neither the row nor the
        // download appears.
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DAILY_SHIFT) && PermissionChecker.hasPermission(this, Permission.SUBMIT_ATTENDANCE)) {
            pendingSyncCount++;
            syncDailyShifts();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_CREDIT_OPTION)) {
            pendingSyncCount++;
            syncCreditOptions();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT_LINE)) {
            pendingSyncCount++;
            syncProductLines();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT_BRAND)) {
            pendingSyncCount++;
            syncProductBrands();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT_GROUP)) {
            pendingSyncCount++;
            syncProductGroups();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT)) {
            pendingSyncCount++;
            syncSites();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_TYPE)) {
            pendingSyncCount++;
            syncSiteTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_OWNER_TYPE)) {
            pendingSyncCount++;
            syncSiteOwnerTypes();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_STATUS)) {
            pendingSyncCount++;
            syncProjectStatuses();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_CONSULTANT)) {
            pendingSyncCount++;
            syncProjectConsultants();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_DEMAND_DOCUMENT_TYPE)) {
            pendingSyncCount++;
            syncBrareZaDocumentTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_ATTENDANCE)) {
            pendingSyncCount++;
            syncAttendance();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_TRANSPORT_MODE)) {
            pendingSyncCount++;
            syncTransportModes();
        }

        if (PermissionChecker.hasPermission(this, Permission.VIEW_MARKET_LEVEL)) {
            pendingSyncCount++;
            syncMarketLevels();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_USER)) {
            pendingSyncCount++;
            syncUserList();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_VISIT_TYPE)) {
            pendingSyncCount++;
            syncVisitTypeList();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_VISIT_STATUS)) {
            pendingSyncCount++;
            syncVisitStatusList();
        }

        // Releases the extra count set at the start; if every download already started here has
        // succeeded, this call opens the home screen.
        onSyncTaskFinished();
    }

    /**
     * Called once from onCreate. Order matters: the sync time is stored first, then local data is
     * wiped, then the chain begins with the user's own record.
     */
    private void startSync() {
        // Stored before any request, so it records when this run began even if downloads later
        // fail.
        saveSyncTime();
        // Wiping happens before the first request, so the cleared tables stay empty until their
        // own downloads write them again.
        initLocalStores();
        syncUserData();
    }

    private void saveSyncTime() {
        // Milliseconds since the epoch, stored as a decimal string.
        String syncTime = String.valueOf(System.currentTimeMillis());
        AppPreferences.saveLastSyncTime(this, syncTime);
    }

    /**
     * set row item's status by replacing its text and toggling its icons
     *
     * @param rowBinding row view
     * @param statusResId status string resource of the row (downloading, completed or failed)
     * @param labelResId label for the row item
     */
    private void setItemStatus(SyncListItemBinding rowBinding, int statusResId, int labelResId) {
        // For downloading, the text uses the sync_downloading_with_dots string while the checks
        // below still compare the plain id; any other status id is shown as is. The row text is
        // the label, a colon and a space, then the status.
        String status = getString(statusResId == R.string.sync_downloading ? R.string.sync_downloading_with_dots : statusResId);
        String text = getString(labelResId) + ": " + status;
        rowBinding.statusText.setText(text);

        // For the three known statuses exactly one indicator is visible; any other status id
        // changes only the text and leaves the indicators as they were.
        if (statusResId == R.string.sync_downloading) {
            rowBinding.progressView.setVisibility(View.VISIBLE);
            rowBinding.successIcon.setVisibility(View.GONE);
            rowBinding.failedIcon.setVisibility(View.GONE);
        } else if (statusResId == R.string.sync_download_completed) {
            rowBinding.progressView.setVisibility(View.GONE);
            rowBinding.successIcon.setVisibility(View.VISIBLE);
            rowBinding.failedIcon.setVisibility(View.GONE);
        } else if (statusResId == R.string.sync_download_failed) {
            rowBinding.progressView.setVisibility(View.GONE);
            rowBinding.successIcon.setVisibility(View.GONE);
            rowBinding.failedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties distributors, customers with their DataSync data, products, secondary orders,
     * markets, daily shifts and dealers before the downloads refill them. Tables such as product
     * lines or credit options are not touched here; their onResult branches empty them just before
     * inserting.
     */
    private void initLocalStores() {
        DistributorDao distributorStore = new DistributorDao(this);
        distributorStore.deleteAll();
        new CustomerRepository(this).deleteAll();
        new DataSync(this).clearAll();
        new ProductRepository(this).deleteAll();
        new SecondaryOrderRepository(this).clearAll();
        MarketDao marketDao = new MarketDao(this);
        marketDao.deleteAll();

        DailyShiftDao dailyShiftDao = new DailyShiftDao(this);
        dailyShiftDao.deleteAll();

        DealerDao dealerDao = new DealerDao(this);
        dealerDao.deleteAll();

        // The LocalCache held over the application database is cleared only when the activity was
        // started as a first sync.
        if (isFirstSync) {
            clearLocalCache();
        }
    }

    private void clearLocalCache() {
        DalveNoApplication application = (DalveNoApplication) getApplication();
        AppDatabase database = application.getDatabase();
        LocalCache.getInstance(database).clear();
    }

    /**
     * Starts a paged customer download of 100 customers per page. Both customer stores are emptied
     * first so that each page of this run is appended to empty tables.
     */
    private void syncCustomers() {
        statusContainer.addView(customerItem.getRoot());
        setItemStatus(customerItem, R.string.sync_downloading, R.string.sync_customer);
        customerSyncTask = new CustomerSyncTask(this, this);
        customerSyncTask.setShowProgress(false);
        // Starts below the first page because fetchNextCustomerPage moves the page before every
        // request, including the first.
        customerSyncTask.setPage(-1);
        customerSyncTask.setPageSize(100);
        customerStore.deleteAll();
        customerExtraStore.clearAll();
        fetchNextCustomerPage();
    }

    /**
     * Uses the same paging as customers: 100 products per page, store emptied first, then one page
     * after another until a page is marked last.
     */
    private void syncProducts() {
        statusContainer.addView(productItem.getRoot());
        setItemStatus(productItem, R.string.sync_downloading, R.string.sync_product);
        productSyncTask = new ProductListLoader(this, this);
        productSyncTask.setShowProgress(false);
        productSyncTask.setPage(-1);
        productSyncTask.setPageSize(100);
        productStore.deleteAll();
        fetchNextProductPage();
    }

    /**
     * Returns the ids of the given distributors in list order and, as a side effect, records each
     * DTO in distributorsById. When StringUtils.isNotEmpty is false for the list, the result is
     * null rather than an empty list, and that null is passed on to the branch office loader.
     * Example: ids 7 and 9 give [7, 9] and two map entries; an id listed twice appears twice in
     * the list but once in the map.
     */
    private List<Long> collectDistributorIds(List<DistributorDTO> distributors) {
        List<Long> distributorIds = null;
        if (StringUtils.isNotEmpty(distributors)) {
            distributorIds = new ArrayList<>();
            for (DistributorDTO d : distributors) {
                distributorsById.put(d.getId(), d);
                distributorIds.add(d.getId());
            }
        }
        return distributorIds;
    }

    /**
     * Validates the attendance reply, saves the list to UserPreferences and counts the download as
     * done. A missing data block or list throws MissingDataException, whose message is shown while
     * the row is marked failed and the counter is left as is.
     */
    private void onAttendanceResponse(AttendanceListResponse response) {
        try {
            checkResponse(response);
            AttendanceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            List<UserAttendanceDTO> attendanceList = data.getContent();
            if (attendanceList == null) {
                throw new MissingDataException("Attendance List");
            }
            UserPreferences.saveAttendanceList(this, attendanceList);
            // The counter is lowered before the row is updated; if this was the last pending
            // download, the home screen is already being started when the row turns to completed.
            onSyncTaskFinished();
            setItemStatus(attendanceItem, R.string.sync_download_completed, R.string.sync_attendance);
        } catch (Exception e) {
            showMessageDialog(R.string.dialog_title_error, e.getMessage());
            setItemStatus(attendanceItem, R.string.sync_download_failed, R.string.sync_attendance);
        }
    }

    /**
     * Validates the distributor reply, then either stores the distributors at once or, when branch
     * offices may be viewed, leaves storage to the branch office download.
     */
    private void onDistributorResponse(DistributorListResponse response) {
        try {
            checkResponse(response);
            DistributorListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            List<DistributorDTO> distributors = data.getContent();
            if (distributors == null) {
                throw new MissingDataException("Distributor List");
            }
            // With branch office permission the distributor list is not written here; the ids and
            // distributorsById go to syncBranchOffices, whose reply empties DistributorDao and
            // saves the branches with the map.
            if (PermissionChecker.hasPermission(this, Permission.VIEW_DISTRIBUTOR_BRANCH_OFFICE)) {
                // Raised before onSyncTaskFinished below so the counter cannot reach zero between
                // the distributor download ending and the branch office download starting.
                // Example: with 2 pending, this makes 3 and the call below returns it to 2.
                pendingSyncCount++;
                syncBranchOffices(collectDistributorIds(distributors));
            } else {
                // Without that permission the table is emptied and refilled with exactly this
                // reply.
                DistributorDao distributorStore = new DistributorDao(this);
                distributorStore.deleteAll();
                distributorStore.insertAll(distributors);
            }
            onSyncTaskFinished();
            setItemStatus(distributorItem, R.string.sync_download_completed, R.string.sync_distributor);
        } catch (Exception e) {
            showMessageDialog(R.string.dialog_title_error, e.getMessage());
            setItemStatus(distributorItem, R.string.sync_download_failed, R.string.sync_distributor);
        }
    }

    /**
     * On success, saves the settings to the session, marks the row complete and launches the
     * permitted downloads. On failure a dialog is shown and the chain stops here, with the row
     * left on downloading.
     */
    private void onOrganizationSettingsResponse(OrganizationSettingsListResponse settingsListResponse) {
        try {
            checkResponse(settingsListResponse);
            OrganizationSettingsListResponseData data = settingsListResponse.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            List<ModularSettingsDTO> settingList = data.getContent();
            if (settingList == null) {
                throw new MissingDataException("Settings List");
            }
            SessionUtils.saveOrganizationSettings(this, settingList);
            setItemStatus(organizationSettingsItem, R.string.sync_download_completed, R.string.sync_organization_settings);
            startEnabledSyncs();
        } catch (Exception e) {
            showMessageDialog(R.string.dialog_title_error, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Saves the user to the session before moving on, which syncAttendance later relies on when it
     * reads SessionUtils.getUserId.
     */
    private void onUserSelfResponse(UserSelfResponse userSelfResponse) {
        try {
            checkResponse(userSelfResponse);
            UserSelfResponseData data = userSelfResponse.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            UserDTO user = data.getUser();
            if (user == null) {
                throw new MissingDataException("User");
            }
            SessionUtils.saveUser(this, user);
            setItemStatus(userDataItem, R.string.sync_download_completed, R.string.sync_user_data);
            // Organization settings are requested only from here, so they are fetched after the
            // user has been saved.
            syncOrganizationSettings();
        } catch (Exception e) {
            showMessageDialog(R.string.dialog_title_error, e.getMessage());
            setItemStatus(userDataItem, R.string.sync_download_failed, R.string.sync_user_data);
        }
    }

    /**
     * Writes markets to two places: MarketDao, emptied and refilled, and the MarketStore singleton
     * over the application database through saveAll.
     */
    private void onMarketResponse(MarketListResponse response) {
        try {
            checkResponse(response);
            MarketListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            List<MarketDTO> markets = data.getContent();
            if (markets == null) {
                throw new MissingDataException("Market List");
            }
            MarketDao marketStore = new MarketDao(this);
            marketStore.deleteAll();
            marketStore.saveMarkets(markets);
            // The singleton built on the application database receives the same full list, so both
            // stores hold this reply's markets.
            MarketStore store = MarketStore.getInstance(((DalveNoApplication) this.getApplication()).getDatabase());
            store.saveAll(markets);
            onSyncTaskFinished();
            setItemStatus(marketItem, R.string.sync_download_completed, R.string.sync_market);
        } catch (Exception e) {
            showMessageDialog(R.string.dialog_title_error, e.getMessage());
            setItemStatus(marketItem, R.string.sync_download_failed, R.string.sync_market);
        }
    }

    /**
     * Empties the market table reached through the AppDatabase, then starts the market download;
     * it is called directly from startEnabledSyncs with the database field.
     */
    private void onDatabaseReadyForMarkets(AppDatabase database) {
        database.marketDao().deleteAll();
        syncMarkets();
    }

    /**
     * Lowered once per successful download and once by startEnabledSyncs for its extra count. No
     * failure path in this class calls it, so a run with any failed, unauthorized or stalled
     * download stays on this screen. The check is <= 0, so a count pushed below zero still opens
     * the home screen.
     */
    private void onSyncTaskFinished() {
        pendingSyncCount--;
        if (pendingSyncCount <= 0) {
            openHomeActivity();
        }
    }

    /**
     * Requests only the current user's attendance for the device's current day.
     */
    private void syncAttendance() {
        Retrofit client = ApiServiceProvider.getClient(this);
        setItemStatus(attendanceItem, R.string.sync_downloading, R.string.sync_attendance);
        statusContainer.addView(attendanceItem.getRoot());
        AttendanceApi attendanceApi = client.create(AttendanceApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // The user id comes from the session saved by onUserSelfResponse earlier in the same run,
        // which is why attendance is requested only from startEnabledSyncs.
        criteria.setUserId(SessionUtils.getUserId(this));

        // One Calendar instant feeds both bounds, so DateUtils computes the start and end of the
        // same day.
        Calendar cal = Calendar.getInstance();
        criteria.setFromDateTime(DateUtils.getStartOfDay(cal));
        criteria.setToDateTime(DateUtils.getEndOfDay(cal));

        attendanceApi.list(criteria).enqueue(new Callback<AttendanceListResponse>() {
            @Override
            public void onFailure(Call<AttendanceListResponse> call, Throwable t) {
                hideProgress();
                showMessageDialog(R.string.dialog_title_error, t.getMessage());
                setItemStatus(attendanceItem, R.string.sync_download_failed, R.string.sync_attendance);
            }

            @Override
            public void onResponse(Call<AttendanceListResponse> call, Response<AttendanceListResponse> response) {
                hideProgress();
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    try {
                        AuthHelper.refreshToken(context);
                        showMessageDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || (response.body() != null)) {
                    onAttendanceResponse(response.body());
                } else {
                    try {
                        String payload = response.errorBody().string();
                        AttendanceListResponse attendanceListResponse = new ObjectMapper().readValue(payload, AttendanceListResponse.class);
                        onAttendanceResponse(attendanceListResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessageDialog(R.string.dialog_title_error, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Called from onDistributorResponse after the counter was raised for it. The ids may be null
     * when collectDistributorIds returned null for the list.
     */
    private void syncBranchOffices(List<Long> distributorIds) {
        statusContainer.addView(branchOfficeListItem.getRoot());
        setItemStatus(branchOfficeListItem, R.string.sync_downloading, R.string.sync_branch_office_list);
        BranchOfficeLoader branchOfficeLoader = new BranchOfficeLoader(this, this);
        branchOfficeLoader.setShowProgress(false);
        branchOfficeLoader.setDistributorIds(distributorIds);
        branchOfficeLoader.loadBranchOffices(true);
    }

    private void syncCreditOptions() {
        statusContainer.addView(creditOptionItem.getRoot());
        setItemStatus(creditOptionItem, R.string.sync_downloading, R.string.sync_credit_option);
        CreditOptionLoader creditOptionLoader = new CreditOptionLoader(this, this);
        creditOptionLoader.setShowProgress(false);
        creditOptionLoader.loadCreditOptions();
    }

    /**
     * Moves the customer loader's page counter and requests that page; onResult calls it again
     * after every page that is not marked last.
     */
    private void fetchNextCustomerPage() {
        customerSyncTask.incrementPage();
        customerSyncTask.load();
    }

    /**
     * Single entry point for replies from the loaders created here. The tag identifies the
     * download; every branch treats an ErrorResponse payload as failure by throwing, so its catch
     * marks that row failed and the counter stays as it was. A tag matching no branch is ignored.
     */
    @Override
    public void onResult(ApiResponse response) {
        // A null response has no tag, so no row can be updated and it is dropped.
        if (response == null) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), DailyShiftLoader.requestTag)) {
            try {
                // Loaders report errors by returning an ErrorResponse as data; throwing a bare
                // Exception routes it into the catch below, which marks the row failed without a
                // dialog.
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The payload is cast to a raw List; a payload of another type throws
                // ClassCastException and also ends in the failed state.
                List categoryList = (List) response.getData();
                DailyShiftDao dailyShiftStore = new DailyShiftDao(this);
                // Emptying just before insertAll makes the table hold exactly the rows of this
                // reply; the same pattern follows for the other DAO-backed lists.
                dailyShiftStore.deleteAll();
                dailyShiftStore.insertAll(categoryList);
                onSyncTaskFinished();
                setItemStatus(dailyShiftItem, R.string.sync_download_completed, R.string.sync_daily_shift);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(dailyShiftItem, R.string.sync_download_failed, R.string.sync_daily_shift);
            }
        } else if (StringUtils.isEqual(response.getTag(), CreditOptionLoader.tag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List creditOptionList = (List) response.getData();
                CreditOptionDao creditOptionStore = new CreditOptionDao(this);
                creditOptionStore.deleteAll();
                creditOptionStore.insertAll(creditOptionList);
                onSyncTaskFinished();
                setItemStatus(creditOptionItem, R.string.sync_download_completed, R.string.sync_credit_option);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(creditOptionItem, R.string.sync_download_failed, R.string.sync_credit_option);
            }
        } else if (StringUtils.isEqual(response.getTag(), ProductLineLoader.requestId)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List dtoList = (List) response.getData();
                ProductLineDao store = new ProductLineDao(this);
                store.deleteAll();
                store.insertAll(dtoList);
                onSyncTaskFinished();
                setItemStatus(productLineItem, R.string.sync_download_completed, R.string.sync_product_line);
            } catch (Exception e) {
                setItemStatus(productLineItem, R.string.sync_download_failed, R.string.sync_product_line);
            }
        } else if (StringUtils.isEqual(response.getTag(), ProductBrandLoader.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List dtoList = (List) response.getData();
                ProductBrandDao store = new ProductBrandDao(this);
                store.deleteAll();
                store.insertAll(dtoList);
                onSyncTaskFinished();
                setItemStatus(productBrandItem, R.string.sync_download_completed, R.string.sync_product_brand);
            } catch (Exception e) {
                setItemStatus(productBrandItem, R.string.sync_download_failed, R.string.sync_product_brand);
            }
        } else if (StringUtils.isEqual(response.getTag(), ProductGroupLoader.requestId)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List dtoList = (List) response.getData();
                ProductGroupDao store = new ProductGroupDao(this);
                store.deleteAll();
                store.insertAll(dtoList);
                onSyncTaskFinished();
                setItemStatus(productGroupItem, R.string.sync_download_completed, R.string.sync_product_group);
            } catch (Exception e) {
                setItemStatus(productGroupItem, R.string.sync_download_failed, R.string.sync_product_group);
            }
        } else if (StringUtils.isEqual(response.getTag(), SiteListLoader.tag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List projects = (List) response.getData();
                // SiteStore, like the other singleton stores in this method, gets saveAll without
                // a deleteAll first, so whether older rows remain depends on saveAll.
                SiteStore projectStore = SiteStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                projectStore.saveAll(projects);
                onSyncTaskFinished();
                setItemStatus(siteItem, R.string.sync_download_completed, R.string.sync_site);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(siteItem, R.string.sync_download_failed, R.string.sync_site);
            }
        } else if (StringUtils.isEqual(response.getTag(), SiteTypeListTask.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List types = (List) response.getData();
                SiteTypeStore typeStore = SiteTypeStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeStore.saveAll(types);
                onSyncTaskFinished();
                setItemStatus(siteTypeItem, R.string.sync_download_completed, R.string.sync_site_type);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(siteTypeItem, R.string.sync_download_failed, R.string.sync_site_type);
            }
        } else if (StringUtils.isEqual(response.getTag(), SiteOwnerTypeLoader.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List types = (List) response.getData();
                SiteOwnerTypeStore typeStore = SiteOwnerTypeStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeStore.saveAll(types);
                onSyncTaskFinished();
                setItemStatus(siteOwnerTypeItem, R.string.sync_download_completed, R.string.sync_site_owner_type);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(siteOwnerTypeItem, R.string.sync_download_failed, R.string.sync_site_owner_type);
            }
        } else if (StringUtils.isEqual(response.getTag(), ProjectStatusPresenter.messageId)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List statusList = (List) response.getData();
                ProjectStatusStore statusStore = ProjectStatusStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                statusStore.saveAll(statusList);
                onSyncTaskFinished();
                setItemStatus(projectStatusItem, R.string.sync_download_completed, R.string.sync_project_status);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(projectStatusItem, R.string.sync_download_failed, R.string.sync_project_status);
            }
        } else if (StringUtils.isEqual(response.getTag(), ProjectConsultantLoader.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List consultantList = (List) response.getData();
                ProjectConsultantStore consultantStore = ProjectConsultantStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                consultantStore.saveAll(consultantList);
                onSyncTaskFinished();
                setItemStatus(projectConsultantItem, R.string.sync_download_completed, R.string.sync_project_consultant);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(projectConsultantItem, R.string.sync_download_failed, R.string.sync_project_consultant);
            }
        } else if (StringUtils.isEqual(response.getTag(), DocumentTypeListTask.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List types = (List) response.getData();
                DemandDocumentTypeStore typeStore = DemandDocumentTypeStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                typeStore.saveAll(types);
                onSyncTaskFinished();
                setItemStatus(brareZaDocumentTypeItem, R.string.sync_download_completed, R.string.sync_project_demand_document_type);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(brareZaDocumentTypeItem, R.string.sync_download_failed, R.string.sync_project_demand_document_type);
            }
        } else if (StringUtils.isEqual(response.getTag(), SoltaRexListPresenter.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List categoryList = (List) response.getData();
                // Distributor types replace the DistributorTypeDao contents with this reply.
                DistributorTypeDao soltaRexStore = new DistributorTypeDao(this);
                soltaRexStore.deleteAll();
                soltaRexStore.insertAll(categoryList);
                onSyncTaskFinished();
                setItemStatus(soltaRexItem, R.string.sync_download_completed, R.string.sync_distributor_type);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(soltaRexItem, R.string.sync_download_failed, R.string.sync_distributor_type);
            }
        } else if (StringUtils.isEqual(response.getTag(), TransportModeLoader.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List list = (List) response.getData();
                TransportModeDao store = new TransportModeDao(this);
                store.deleteAll();
                store.insertAll(list);
                onSyncTaskFinished();
                setItemStatus(transportModeItem, R.string.sync_download_completed, R.string.sync_transport_mode);
            } catch (Exception e) {
                setItemStatus(transportModeItem, R.string.sync_download_failed, R.string.sync_transport_mode);
            }
        } else if (StringUtils.isEqual(response.getTag(), ProductListLoader.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Product pages arrive as ProductListResponseData. Each page's content is added to
                // productStore, and the last flag decides whether another page is requested or the
                // download counts as done. Example: with 250 products at 100 per page, pages of
                // 100, 100 and 50 are saved, and only the third, if marked last, ends the
                // download.
                ProductListResponseData data = (ProductListResponseData) response.getData();
                // A null data block does nothing: no page is saved, no further page is requested
                // and the counter is not lowered, so the row remains on downloading.
                if (data != null) {
                    List<ProductDTO> productList = data.getContent();
                    productStore.saveAll(productList);
                    // When StringUtils.isTrue is not satisfied by the flag, the next page is
                    // fetched instead of finishing.
                    if (StringUtils.isTrue(data.getLast())) {
                        onSyncTaskFinished();
                        setItemStatus(productItem, R.string.sync_download_completed, R.string.sync_product);
                    } else {
                        fetchNextProductPage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(productItem, R.string.sync_download_failed, R.string.sync_product);
            }
        } else if (StringUtils.isEqual(response.getTag(), SolnoToListTask.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List levels = (List) response.getData();
                MarketLevelDao levelStore = new MarketLevelDao(this);
                levelStore.deleteAll();
                levelStore.saveMarketLevels(levels);
                onSyncTaskFinished();
                setItemStatus(solnoToItem, R.string.sync_download_completed, R.string.sync_market_level);
            } catch (Exception e) {
                setItemStatus(solnoToItem, R.string.sync_download_failed, R.string.sync_market_level);
            }
        } else if (StringUtils.isEqual(response.getTag(), DealerLoader.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List dealers = (List) response.getData();
                // Dealers were emptied in initLocalStores too; emptying here again keeps the table
                // to exactly this reply.
                DealerDao dealerStore = new DealerDao(this);
                dealerStore.deleteAll();
                dealerStore.saveAll(dealers);
                onSyncTaskFinished();
                setItemStatus(dealerItem, R.string.sync_download_completed, R.string.sync_dealer);
            } catch (Exception e) {
                setItemStatus(dealerItem, R.string.sync_download_failed, R.string.sync_dealer);
            }
        } else if (StringUtils.isEqual(response.getTag(), UserListLoader.tag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List userList = (List) response.getData();
                UserStore store = UserStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                store.saveAll(userList);
                onSyncTaskFinished();
                setItemStatus(userListItem, R.string.sync_download_completed, R.string.sync_user_list);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(userListItem, R.string.sync_download_failed, R.string.sync_user_list);
            }
        } else if (StringUtils.isEqual(response.getTag(), VisitTypeListPresenter.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List dtoList = (List) response.getData();
                // Visit types are stored through the AppSettingsReader singleton over the
                // application database.
                AppSettingsReader settings = AppSettingsReader.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                settings.saveAll(dtoList);
                onSyncTaskFinished();
                setItemStatus(visitTypeListItem, R.string.sync_download_completed, R.string.sync_visit_type_list);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(visitTypeListItem, R.string.sync_download_failed, R.string.sync_visit_type_list);
            }
        } else if (StringUtils.isEqual(response.getTag(), VisitStatusListLoader.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List statuses = (List) response.getData();
                VisitStatusStore statusStore = VisitStatusStore.getInstance(((DalveNoApplication) getApplication()).getDatabase());
                statusStore.saveAll(statuses);
                onSyncTaskFinished();
                setItemStatus(visitStatusListItem, R.string.sync_download_completed, R.string.sync_visit_status_list);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(visitStatusListItem, R.string.sync_download_failed, R.string.sync_visit_status_list);
            }
        } else if (StringUtils.isEqual(response.getTag(), CustomerSyncTask.requestTag)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Customer pages follow the same rule as products, appending each page's content
                // with insertAll before deciding on the next page; a null data block likewise
                // leaves the row on downloading.
                CustomerListResponseData data = (CustomerListResponseData) response.getData();
                if (data != null) {
                    List<CustomerDTO> customerList = data.getContent();
                    customerStore.insertAll(customerList);
                    if (StringUtils.isTrue(data.getLast())) {
                        onSyncTaskFinished();
                        setItemStatus(customerItem, R.string.sync_download_completed, R.string.sync_customer);
                    } else {
                        fetchNextCustomerPage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(customerItem, R.string.sync_download_failed, R.string.sync_customer);
            }
        } else if (StringUtils.isEqual(response.getTag(), BranchOfficeLoader.requestTagList)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Branch offices replace the whole DistributorDao contents. saveBranchOffices
                // receives distributorsById as filled by collectDistributorIds, so this reply must
                // follow the distributor reply of the same run, which holds because
                // syncBranchOffices is started only from there.
                List branches = (List) response.getData();
                DistributorDao branchOfficeStore = new DistributorDao(this);
                branchOfficeStore.deleteAll();
                branchOfficeStore.saveBranchOffices(branches, distributorsById);
                onSyncTaskFinished();
                setItemStatus(branchOfficeListItem, R.string.sync_download_completed, R.string.sync_branch_office_list);
            } catch (Exception e) {
                e.printStackTrace();
                setItemStatus(branchOfficeListItem, R.string.sync_download_failed, R.string.sync_branch_office_list);
            }
        }
    }


    /**
     * The layout is set before initialize so that ll_status exists when initViews looks it up;
     * statusContainer must be set before startSync, since every download adds its row to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        initialize();
        // Each time onCreate runs, including when the system recreates the activity, a new run
        // starts and local data is wiped again.
        startSync();
    }
}
