/*
 * Holds the state a dashboard screen reads: LiveData holders for customer and distributor visit
 * summaries and counts, a daily count, seven separate order-payment slots, a DashboardCallback and
 * many permission flags. The flags are computed once by loadFlags from the constructor and are
 * never written again, so a permission change shows only in a newly created instance. Values come
 * in through setters on the mutable holders, while getters expose each holder only as LiveData, so
 * readers get the read-only type and writes go through this class.
 */
package app.dashboard;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.PermissionChecker;

import com.dalveno.generic.dto.CustomerVisitSummaryDTO;
import com.dalveno.generic.dto.DailyCountDTO;
import com.dalveno.generic.dto.DailyOrderPaymentInfoDTO;

import model.Permission;

import model.DashboardCallback;

public class DashboardViewModel extends AndroidViewModel {
    /**
     * Customer visits keep a summary and a count in separate holders. Nothing here derives one
     * from the other or keeps them in step.
     */
    private final MutableLiveData<CustomerVisitSummaryDTO> customerVisitSummary = new MutableLiveData<>();
    private final MutableLiveData<Integer> customerVisitCount = new MutableLiveData<>();

    /**
     * The distributor holders reuse CustomerVisitSummaryDTO as their type but are entirely
     * separate from the customer holders above.
     */
    private final MutableLiveData<CustomerVisitSummaryDTO> distributorVisitSummary = new MutableLiveData<>();
    private final MutableLiveData<Integer> distributorVisitCount = new MutableLiveData<>();

    private final MutableLiveData<DailyCountDTO> dailyCount = new MutableLiveData<>();

    /**
     * Seven independent slots of the same DTO type. Each setter and getter pair touches exactly
     * one, so a value set as primary is never seen through the secondary, chart or compare
     * getters.
     */
    private final MutableLiveData<DailyOrderPaymentInfoDTO> primaryOrderPayment = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> secondaryOrderPayment = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> dealerOrderPayment = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> marketOrderPayment = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> productOrderPayment = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> chartOrderPayment = new MutableLiveData<>();
    private final MutableLiveData<DailyOrderPaymentInfoDTO> compareOrderPayment = new MutableLiveData<>();

    /**
     * Stored as given and handed back by getCallback. This class never invokes it, and the
     * reference stays held until replaced.
     */
    private DashboardCallback callback;

    /**
     * Each flag below is written only in loadFlags during construction, and afterwards is only
     * read through its is...Enabled getter.
     */
    private boolean customerVisitSummaryEnabled;
    private boolean newCustomerCountEnabled;
    private boolean distributorVisitSummaryEnabled;
    private boolean newDistributorCountEnabled;
    private boolean attendedCountEnabled;
    private boolean locationViewEnabled;
    private boolean distributorOrderInvoicePaymentEnabled;
    private boolean distributorOrderInvoicePaymentCompareEnabled;
    private boolean customerDailyOrderChartEnabled;
    private boolean customerOrderInvoicePaymentCompareEnabled;

    /**
     * The market-wise, product-wise and product-group-wise fields have no Enabled suffix, but
     * their getters add one. For example, marketWisePrimaryTarget is read through
     * isMarketWisePrimaryTargetEnabled.
     */
    private boolean marketWisePrimaryTarget;
    private boolean marketWiseSecondaryTarget;

    private boolean marketWiseDealerTarget;
    private boolean velviRenEnabled;
    private boolean productWiseVelviRenEnabled;
    private boolean miscSalesTargetEnabled;
    private boolean userTargetAchievementEnabled;
    private boolean userMiscTargetAchievementEnabled;

    private boolean userProductTargetAchievementEnabled;

    private boolean productWisePrimaryTarget;
    private boolean productWiseSecondaryTarget;
    private boolean productWiseDealerTarget;

    private boolean productGroupWisePrimaryTarget;
    private boolean productGroupWiseSecondaryTarget;
    private boolean productGroupWiseDealerTarget;

    private boolean productLineTargetAchievementEnabled;
    private boolean productGroupTargetAchievementEnabled;
    private boolean productTypeTargetAchievementEnabled;
    private boolean productBrandTargetAchievementEnabled;

    /**
     * loadFlags runs after super(application) has stored the application, so the getApplication()
     * calls inside it already return this application.
     */
    public DashboardViewModel(@NonNull Application application) {
        super(application);
        loadFlags(application.getApplicationContext());
    }

    /**
     * Each flag is the result of one PermissionChecker.hasPermission call, with no combining or
     * fallback between flags. The first nine checks use the passed context, and the rest call
     * getApplication().getApplicationContext(). Both originate from the Application given to the
     * constructor.
     */
    private void loadFlags(Context context) {
        marketWisePrimaryTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        marketWiseSecondaryTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        marketWiseDealerTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_WISE_DEALER_TARGET_ACHIEVEMENT);

        // Product-group and product flags each split into primary, secondary and dealer, matching
        // the three market-wise flags above.
        productGroupWisePrimaryTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        productGroupWiseSecondaryTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        productGroupWiseDealerTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_DEALER_TARGET_ACHIEVEMENT);

        productWisePrimaryTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_PRIMARY_TARGET_ACHIEVEMENT);
        productWiseSecondaryTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_SECONDARY_TARGET_ACHIEVEMENT);
        productWiseDealerTarget = PermissionChecker.hasPermission(context, Permission.VIEW_MARKET_PRODUCT_WISE_DEALER_TARGET_ACHIEVEMENT);

        // The dashboard section flags follow. Each one maps to exactly one permission.
        customerVisitSummaryEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_CUSTOMER_VISIT_SUMMARY);
        newCustomerCountEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_NEW_CUSTOMER_COUNT);
        distributorVisitSummaryEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_DISTRIBUTOR_VISIT_SUMMARY);
        newDistributorCountEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_NEW_DISTRIBUTOR_COUNT);
        attendedCountEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_ATTENDED_COUNT);
        // Unlike its DASHBOARD_ neighbours, the location flag comes from the general VIEW_LOCATION
        // permission.
        locationViewEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_LOCATION);
        distributorOrderInvoicePaymentEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_DISTRIBUTOR_ORDER_INVOICE_PAYMENT);
        distributorOrderInvoicePaymentCompareEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_DISTRIBUTOR_ORDER_INVOICE_PAYMENT_COMPARE);
        customerDailyOrderChartEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_CUSTOMER_DAILY_ORDER_CHART);
        customerOrderInvoicePaymentCompareEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_CUSTOMER_ORDER_INVOICE_PAYMENT_COMPARE);
        // The market, misc-sales and user target flags come from VIEW_ permissions rather than
        // DASHBOARD_ ones.
        velviRenEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_TARGET_FOR_MARKET);
        productWiseVelviRenEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_PRODUCT_WISE_TARGET_FOR_MARKET);
        miscSalesTargetEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_MISC_SALES_TARGET);
        userTargetAchievementEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_USER_TARGET_AND_ACHIEVEMENT);
        userProductTargetAchievementEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_USER_PRODUCT_TARGET_AND_ACHIEVEMENT);
        userMiscTargetAchievementEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.VIEW_USER_MISC_TARGET_AND_ACHIEVEMENT);

        // The four target-achievement breakdowns (product line, group, type and brand) are each
        // gated by their own permission, so any combination can be enabled.
        productLineTargetAchievementEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_LINE);
        productGroupTargetAchievementEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_GROUP);
        productTypeTargetAchievementEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_TYPE);
        productBrandTargetAchievementEnabled = PermissionChecker.hasPermission(getApplication().getApplicationContext(), Permission.DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_BRAND);

    }

    /**
     * Writes only the primary slot. Like every order-payment setter, it leaves the other six slots
     * untouched.
     */
    public void setPrimaryOrderPayment(DailyOrderPaymentInfoDTO dto) {
        primaryOrderPayment.postValue(dto);
    }

    public void setDealerOrderPayment(DailyOrderPaymentInfoDTO dto) {
        dealerOrderPayment.postValue(dto);
    }

    public void setSecondaryOrderPayment(DailyOrderPaymentInfoDTO dto) {
        secondaryOrderPayment.postValue(dto);
    }

    public void setMarketOrderPayment(DailyOrderPaymentInfoDTO dto) {
        marketOrderPayment.postValue(dto);
    }

    public void setProductOrderPayment(DailyOrderPaymentInfoDTO dto) {
        productOrderPayment.postValue(dto);
    }

    /**
     * The chart and compare slots are fed separately from the primary, secondary, dealer, market
     * and product slots, even though all share one DTO type.
     */
    public void setChartOrderPayment(DailyOrderPaymentInfoDTO dto) {
        chartOrderPayment.postValue(dto);
    }

    public void setCompareOrderPayment(DailyOrderPaymentInfoDTO dto) {
        compareOrderPayment.postValue(dto);
    }

    /**
     * Set independently of setCustomerVisitSummary. Callers that need both must set both.
     */
    public void setCustomerVisitCount(Integer visitCount) {
        this.customerVisitCount.postValue(visitCount);
    }

    public void setDistributorVisitCount(Integer visitCount) {
        this.distributorVisitCount.postValue(visitCount);
    }

    /**
     * Returns the mutable holder typed as LiveData, so callers only see the read-only type. The
     * same holder is returned on every call, so observers registered at different times share it.
     */
    public LiveData<DailyOrderPaymentInfoDTO> getPrimaryOrderPayment() {
        return primaryOrderPayment;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getSecondaryOrderPayment() {
        return secondaryOrderPayment;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getDealerOrderPayment() {
        return dealerOrderPayment;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getMarketOrderPayment() {
        return marketOrderPayment;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getProductOrderPayment() {
        return productOrderPayment;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getChartOrderPayment() {
        return chartOrderPayment;
    }

    public LiveData<DailyOrderPaymentInfoDTO> getCompareOrderPayment() {
        return compareOrderPayment;
    }

    /**
     * The daily count has a single holder, and setDailyCount is its only writer here.
     */
    public LiveData<DailyCountDTO> getDailyCount() {
        return dailyCount;
    }

    public void setDailyCount(DailyCountDTO dailyCountDTO) {
        this.dailyCount.postValue(dailyCountDTO);
    }

    public LiveData<CustomerVisitSummaryDTO> getCustomerVisitSummary() {
        return customerVisitSummary;
    }

    /**
     * The customer count and summary are observed separately, so a screen can receive one without
     * the other.
     */
    public LiveData<Integer> getCustomerVisitCount() {
        return customerVisitCount;
    }

    public void setCustomerVisitSummary(CustomerVisitSummaryDTO dto) {
        this.customerVisitSummary.postValue(dto);
    }

    public LiveData<CustomerVisitSummaryDTO> getDistributorVisitSummary() {
        return distributorVisitSummary;
    }

    /**
     * Holds only what setDistributorVisitCount last passed in. It is separate from the customer
     * visit count.
     */
    public LiveData<Integer> getDistributorVisitCount() {
        return distributorVisitCount;
    }

    public void setDistributorVisitSummary(CustomerVisitSummaryDTO dto) {
        this.distributorVisitSummary.postValue(dto);
    }

    /**
     * Fixed at construction, like every is...Enabled getter below.
     */
    public boolean isCustomerVisitSummaryEnabled() {
        return customerVisitSummaryEnabled;
    }

    public boolean isNewCustomerCountEnabled() {
        return newCustomerCountEnabled;
    }

    public boolean isDistributorVisitSummaryEnabled() {
        return distributorVisitSummaryEnabled;
    }

    public boolean isNewDistributorCountEnabled() {
        return newDistributorCountEnabled;
    }

    public boolean isAttendedCountEnabled() {
        return attendedCountEnabled;
    }

    /**
     * Reflects VIEW_LOCATION, so it may differ from the other dashboard flags for the same user.
     */
    public boolean isLocationViewEnabled() {
        return locationViewEnabled;
    }

    public boolean isDistributorOrderInvoicePaymentEnabled() {
        return distributorOrderInvoicePaymentEnabled;
    }

    public boolean isDistributorOrderInvoicePaymentCompareEnabled() {
        return distributorOrderInvoicePaymentCompareEnabled;
    }

    public boolean isCustomerDailyOrderChartEnabled() {
        return customerDailyOrderChartEnabled;
    }

    public boolean isCustomerOrderInvoicePaymentCompareEnabled() {
        return customerOrderInvoicePaymentCompareEnabled;
    }

    /**
     * Null until setCallback has been called.
     */
    public DashboardCallback getCallback() {
        return callback;
    }

    /**
     * Replaces any earlier callback. There is only ever one.
     */
    public void setCallback(DashboardCallback callback) {
        this.callback = callback;
    }

    /**
     * Getter names add Enabled to the field names. Each getter just returns the value fixed by
     * loadFlags.
     */
    public boolean isMarketWisePrimaryTargetEnabled() {
        return marketWisePrimaryTarget;
    }

    public boolean isMarketWiseSecondaryTargetEnabled() {
        return marketWiseSecondaryTarget;
    }

    public boolean isMarketWiseDealerTargetEnabled() {
        return marketWiseDealerTarget;
    }

    public boolean isVelviRenEnabled() {
        return velviRenEnabled;
    }

    /**
     * Product-wise market target is a separate permission from the plain market target flag above.
     */
    public boolean isProductWiseVelviRenEnabled() {
        return productWiseVelviRenEnabled;
    }

    public boolean isMiscSalesTargetEnabled() {
        return miscSalesTargetEnabled;
    }

    public boolean isUserTargetAchievementEnabled() {
        return userTargetAchievementEnabled;
    }

    public boolean isUserMiscTargetAchievementEnabled() {
        return userMiscTargetAchievementEnabled;
    }

    /**
     * User target flags cover three separate permissions (overall, misc and product), each checked
     * on its own.
     */
    public boolean isUserProductTargetAchievementEnabled() {
        return userProductTargetAchievementEnabled;
    }

    public boolean isProductWisePrimaryTargetEnabled() {
        return productWisePrimaryTarget;
    }

    public boolean isProductWiseSecondaryTargetEnabled() {
        return productWiseSecondaryTarget;
    }

    public boolean isProductWiseDealerTargetEnabled() {
        return productWiseDealerTarget;
    }

    public boolean isProductGroupWisePrimaryTargetEnabled() {
        return productGroupWisePrimaryTarget;
    }

    public boolean isProductGroupWiseSecondaryTargetEnabled() {
        return productGroupWiseSecondaryTarget;
    }

    public boolean isProductGroupWiseDealerTargetEnabled() {
        return productGroupWiseDealerTarget;
    }

    /**
     * Product-line, group, type and brand flags each come from their own
     * DASHBOARD_TARGET_ACHIEVEMENT_OF_ permission.
     */
    public boolean isProductLineTargetAchievementEnabled() {
        return productLineTargetAchievementEnabled;
    }

    public boolean isProductGroupTargetAchievementEnabled() {
        return productGroupTargetAchievementEnabled;
    }

    public boolean isProductTypeTargetAchievementEnabled() {
        return productTypeTargetAchievementEnabled;
    }

    /**
     * Last of the breakdown flags. Like all the others, it is read once at construction and never
     * refreshed.
     */
    public boolean isProductBrandTargetAchievementEnabled() {
        return productBrandTargetAchievementEnabled;
    }
}
