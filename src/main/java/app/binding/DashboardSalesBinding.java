/*
 * Drives the sales dashboard views from a DashboardViewModel and six LiveData sources: sales
 * target, submitted-on label, attendance flag, distributor flag, time-zone label and market info.
 * Each source owns one dirty bit from 0x1 to 0x20; setting the view model sets 0x40 and
 * invalidateAll sets 0x80. A LiveData change arrives through onFieldChange, sets its bit and
 * returns true, which leads the base class to schedule executeBindings. That method takes a copy
 * of the bits and clears them, then reads and re-registers only the sources whose masks are hit.
 * It next records branch bits above 0xff that settle the conditional visibility expressions, and
 * finally writes each group of views whose mask matched.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.filter.DashboardViewModel;
import com.dalveno.generic.dto.DashboardSalesTargetAchievementDTO;
import com.dalveno.generic.dto.GalviNoInfoDTO;
import com.dalveno.padma.R;
import com.google.android.material.chip.Chip;

import java.math.BigDecimal;

import adapter.BindingAdapters;

public class DashboardSalesBinding extends SalesBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to fixed slots 32 to 49 of the array filled
     * by mapBindings. The constructor reads these slots by the same numbers, so an entry here and
     * its cast there must change together.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_toolbar, 32);
        sViewsWithIds.put(R.id.tv_attendance_title, 33);
        sViewsWithIds.put(R.id.tv_shift_name, 34);
        sViewsWithIds.put(R.id.iv_grid_item_image, 35);
        sViewsWithIds.put(R.id.iv_filter_sales, 36);
        sViewsWithIds.put(R.id.ll_market_filter, 37);
        sViewsWithIds.put(R.id.tv_market, 38);
        sViewsWithIds.put(R.id.tv_market_name, 39);
        sViewsWithIds.put(R.id.ll_product_filter, 40);
        sViewsWithIds.put(R.id.tv_product, 41);
        sViewsWithIds.put(R.id.tv_product_name, 42);
        sViewsWithIds.put(R.id.iv_filter_collection, 43);
        sViewsWithIds.put(R.id.ll_coll_market_filter, 44);
        sViewsWithIds.put(R.id.tv_coll_market, 45);
        sViewsWithIds.put(R.id.tv_coll_market_name, 46);
        sViewsWithIds.put(R.id.ll_add_visit, 47);
        sViewsWithIds.put(R.id.nested_scroll_view, 48);
        sViewsWithIds.put(R.id.recycler_view, 49);
    }

    /**
     * Starts as all ones, then invalidateAll in the constructor narrows it to 0x80. The field only
     * ever holds bits 0x1 to 0x80; the higher branch bits are set only on the local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textMonthlyTarget;
    @NonNull
    private final TextView textWorkingDays;
    @NonNull
    private final TextView textTillDateTarget;
    @NonNull
    private final TextView textTillDateAchievement;
    @NonNull
    private final TextView textDeficit;
    @NonNull
    private final LinearLayout layoutVisibilityA;
    @NonNull
    private final TextView textRds;
    @NonNull
    private final LinearLayout layoutVisibilityB;
    @NonNull
    private final TextView textOutstanding;
    @NonNull
    private final TextView textLimitExceed;
    @NonNull
    private final TextView textAit;
    @NonNull
    private final TextView textCollection;
    @NonNull
    private final TextView textCollectionPercentageOnOutstanding;
    @NonNull
    private final TextView textCollectionPercentageOnLimitExceed;
    @NonNull
    private final TextView textCurrentDso;
    @NonNull
    private final TextView textDso;
    @NonNull
    private final LinearLayout layoutMarketFilter;
    @NonNull
    private final TextView textCurrentLePercentage;
    @NonNull
    private final TextView textLePercentage;
    @NonNull
    private final TextView textMarketName;
    @NonNull
    private final LinearLayout layoutProductFilter;
    @NonNull
    private final LinearLayout layoutAddVisit;
    @NonNull
    private final ScrollView rootScrollView;

    public DashboardSalesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 50 slots. Slots 0 to 31 are assigned by the private constructor and slots 32 to
        // 49 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }

    private DashboardSalesBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 6 is the number of observed local fields and matches the six LiveData cases in
        // onFieldChange. Slot 32 is wrapped with ToolbarBinding.bind, and null is passed when that
        // view is absent.
        super(bindingComponent, view, 6
                , (Chip) bindings[5]
                , (Chip) bindings[9]
                , (ToolbarBinding) (bindings[32] != null ? ToolbarBinding.bind((View) bindings[32]) : null)
                , (ImageView) bindings[43]
                , (ImageView) bindings[36]
                , (ImageView) bindings[35]
                , (LinearLayout) bindings[47]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[44]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[37]
                , (LinearLayout) bindings[40]
                , (NestedScrollView) bindings[48]
                , (RecyclerView) bindings[49]
                , (TextView) bindings[33]
                , (TextView) bindings[45]
                , (TextView) bindings[46]
                , (TextView) bindings[11]
                , (TextView) bindings[8]
                , (TextView) bindings[38]
                , (TextView) bindings[39]
                , (TextView) bindings[12]
                , (TextView) bindings[41]
                , (TextView) bindings[42]
                , (TextView) bindings[34]);
        // Views owned by the base class are untagged here. Each field owned by this class is read
        // from its slot and untagged in the lines below, and the slot numbers must stay in step
        // with the mapBindings numbering.
        this.chipAttendance.setTag(null);
        this.chipDistributor.setTag(null);
        this.layoutAttendancePending.setTag(null);
        this.layoutAttendanceSubmitted.setTag(null);
        this.layoutContent.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[14];
        this.rootLayout.setTag(null);
        this.textMonthlyTarget = (TextView) bindings[15];
        this.textMonthlyTarget.setTag(null);
        this.textWorkingDays = (TextView) bindings[16];
        this.textWorkingDays.setTag(null);
        this.textTillDateTarget = (TextView) bindings[17];
        this.textTillDateTarget.setTag(null);
        this.textTillDateAchievement = (TextView) bindings[18];
        this.textTillDateAchievement.setTag(null);
        this.textDeficit = (TextView) bindings[19];
        this.textDeficit.setTag(null);
        this.layoutVisibilityA = (LinearLayout) bindings[2];
        this.layoutVisibilityA.setTag(null);
        this.textRds = (TextView) bindings[20];
        this.textRds.setTag(null);
        this.layoutVisibilityB = (LinearLayout) bindings[21];
        this.layoutVisibilityB.setTag(null);
        this.textOutstanding = (TextView) bindings[22];
        this.textOutstanding.setTag(null);
        this.textLimitExceed = (TextView) bindings[23];
        this.textLimitExceed.setTag(null);
        this.textAit = (TextView) bindings[24];
        this.textAit.setTag(null);
        this.textCollection = (TextView) bindings[25];
        this.textCollection.setTag(null);
        this.textCollectionPercentageOnOutstanding = (TextView) bindings[26];
        this.textCollectionPercentageOnOutstanding.setTag(null);
        this.textCollectionPercentageOnLimitExceed = (TextView) bindings[27];
        this.textCollectionPercentageOnLimitExceed.setTag(null);
        this.textCurrentDso = (TextView) bindings[28];
        this.textCurrentDso.setTag(null);
        this.textDso = (TextView) bindings[29];
        this.textDso.setTag(null);
        this.layoutMarketFilter = (LinearLayout) bindings[3];
        this.layoutMarketFilter.setTag(null);
        this.textCurrentLePercentage = (TextView) bindings[30];
        this.textCurrentLePercentage.setTag(null);
        this.textLePercentage = (TextView) bindings[31];
        this.textLePercentage.setTag(null);
        this.textMarketName = (TextView) bindings[4];
        this.textMarketName.setTag(null);
        this.layoutProductFilter = (LinearLayout) bindings[6];
        this.layoutProductFilter.setTag(null);
        this.layoutAddVisit = (LinearLayout) bindings[7];
        this.layoutAddVisit.setTag(null);
        this.textSubmittedOn.setTag(null);
        this.textTimeZone.setTag(null);
        this.textTimeZoneDetail.setTag(null);
        setRootTag(view);
        // Sets 0x80 so that the first executeBindings pass evaluates every mask, since all of them
        // include that bit.
        invalidateAll();
    }

    @Override
    @SuppressWarnings("RedundantCast")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings, so each
        // case must stay paired with its registration. The ids are 0 sales target, 1 submitted-on
        // label, 2 attendance flag, 3 distributor flag, 4 time-zone label and 5 market info. Any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSalesTarget((LiveData<DashboardSalesTargetAchievementDTO>) object, fieldId);
            case 1 :
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeExceedFlag((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeWorkingFlag((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeMarketLabel((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeGalviNo((LiveData<GalviNoInfoDTO>) object, fieldId);
        }
        return false;
    }

    /**
     * Each change handler reacts only to fieldId 0, sets its own bit and returns true so that a
     * rebind is requested. Any other fieldId is ignored. Bit 0x1 is read only by masks 0xc1 and
     * 0xff.
     */
    private boolean onChangeSalesTarget(LiveData<DashboardSalesTargetAchievementDTO> targetData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is set by registration 1, the submitted-on label, and is part of masks 0xc2 and
     * 0xc6.
     */
    private boolean onChangeTitle(LiveData<String> salesLabelData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is set by registration 2, the attendance flag. It is part of masks 0xc4, 0xc6 and
     * 0xdc, so a change re-evaluates both the attendance views and the distributor chip.
     */
    private boolean onChangeExceedFlag(LiveData<Boolean> exceedFlagData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 is set by registration 3, the distributor flag. It is part of masks 0xdc and 0xd8,
     * so it reaches the distributor chip and the time-zone visibility but no text.
     */
    private boolean onChangeWorkingFlag(LiveData<Boolean> workingFlagData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 is set by registration 4, the time-zone label, and is part of masks 0xd0, 0xd8 and
     * 0xdc.
     */
    private boolean onChangeMarketLabel(LiveData<String> marketData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 is set by registration 5, the market info, which only the 0xe0 text group reads.
     */
    private boolean onChangeGalviNo(LiveData<GalviNoInfoDTO> galviNoInfoData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DashboardViewModel viewModel) {
        // Bit 0x40 is in every mask, so a new view model re-reads every source and re-points all
        // six LiveData registrations.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step, so a change that arrives during
            // binding sets bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Each value starts as null or false. When the view model, a LiveData or its value is
        // null, the views in any matching group receive these defaults.
        DashboardViewModel viewModel = this.viewModel;
        Double targetMonthly = null;
        Integer targetWorkingDays = null;
        BigDecimal marketDso = null;
        Double targetDeficit = null;
        BigDecimal marketOutstanding = null;
        Double salesRds = null;
        BigDecimal marketLsPercentage = null;
        Double targetTillDate = null;
        BigDecimal marketAit = null;
        String dateFormat = null;
        BigDecimal galviNoPercentageExceed = null;
        BigDecimal galviNoPercentageOutstanding = null;
        boolean shouldDisplayCollectionInfo = false;
        LiveData<DashboardSalesTargetAchievementDTO> salesTargetData = null;
        boolean shouldDisplayProductFilterForReport = false;
        BigDecimal marketCurrentDso = null;
        Boolean submitAttendanceFlag = null;
        boolean attendanceSubmitted = false;
        Double targetAchievementTillDate = null;
        BigDecimal marketLimitExceed = null;
        LiveData<Boolean> submitAttendanceFlagData = null;
        boolean distributorFlag = false;
        String timeZone = null;
        boolean submitAttendanceAllowed = false;
        LiveData<String> dateFormatData = null;
        BigDecimal marketLsValue = null;
        BigDecimal galviNo = null;
        LiveData<GalviNoInfoDTO> galviNoData = null;
        LiveData<Boolean> distributorData = null;
        LiveData<String> timeZoneData = null;

        // 0xff covers every bit that can be set from outside. Branch bits above it are added only
        // further down.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSalesTargetData()
                    salesTargetData = viewModel.getSalesTargetData();
                }
                // Registration also runs when salesTargetData is null, which drops any earlier
                // observer for field 0. A non-null LiveData is observed, so its changes call
                // onChangeSalesTarget.
                updateLiveDataRegistration(0, salesTargetData);


                if (salesTargetData != null) {
                    // read viewModel.getSalesTargetData().getValue()
                    DashboardSalesTargetAchievementDTO salesTargetModel = salesTargetData.getValue();
                    // A null value leaves all six target numbers null, and the text adapters then
                    // receive null.
                    if (salesTargetModel != null) {
                        // read viewModel.getSalesTargetData().getValue().getRds()
                        salesRds = salesTargetModel.getRds();
                        // read viewModel.getSalesTargetData().getValue().getTillDateTarget()
                        targetTillDate = salesTargetModel.getTillDateTarget();
                        // read viewModel.getSalesTargetData().getValue().getMonthlyTarget()
                        targetMonthly = salesTargetModel.getMonthlyTarget();
                        // read viewModel.getSalesTargetData().getValue().getWorkingDays()
                        targetWorkingDays = salesTargetModel.getWorkingDays();
                        // read viewModel.getSalesTargetData().getValue().getDeficit()
                        targetDeficit = salesTargetModel.getDeficit();
                        // read viewModel.getSalesTargetData().getValue().getTillDateAchievement()
                        targetAchievementTillDate = salesTargetModel.getTillDateAchievement();
                    }
                }
            }
            // These two boolean reads involve no LiveData, so only bits 0x40 and 0x80 trigger
            // them.
            if ((dirtyFlags & 0xc0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isReportManager()
                    shouldDisplayProductFilterForReport = viewModel.isSalesTargetReportAllowed();
                    // read viewModel.isDistributor()
                    shouldDisplayCollectionInfo = viewModel.isCollectionInfoAllowed();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getSubmittedOnLabel()
                    dateFormatData = viewModel.getSubmittedOnLabel();
                }
                // Field 1 observes the submitted-on label, whose changes set bit 0x2.
                updateLiveDataRegistration(1, dateFormatData);


                if (dateFormatData != null) {
                    // read viewModel.getSubmittedOnLabel().getValue()
                    dateFormat = dateFormatData.getValue();
                }
            }
            // Mask 0xc6 includes the submitted-on bit 0x2 as well as the flag bit 0x4, because the
            // attendance visibility below combines both values.
            if ((dirtyFlags & 0xc6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getSubmitAttendanceFlag()
                    submitAttendanceFlagData = viewModel.getSubmitAttendanceFlag();
                    // read viewModel.isCustomer()
                    submitAttendanceAllowed = viewModel.isCustomer();
                }
                updateLiveDataRegistration(2, submitAttendanceFlagData);


                // the bits above 0xff mark expressions that still have to be evaluated below
                if ((dirtyFlags & 0xc6L) != 0) {
                    // Records which side of the isCustomer condition applies: 0x200 and 0x80000
                    // mean true, 0x100 and 0x40000 mean false. Later blocks test these bits
                    // through 0x2c6 and 0x80200 rather than the boolean.
                    if (submitAttendanceAllowed) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                    }
                }



                if (submitAttendanceFlagData != null) {
                    // read viewModel.getSubmitAttendanceFlag().getValue()
                    submitAttendanceFlag = submitAttendanceFlagData.getValue();
                }
                // read ViewDataBinding.safeUnbox(viewModel.getSubmitAttendanceFlag().getValue())
                attendanceSubmitted = ViewDataBinding.safeUnbox(submitAttendanceFlag);
                // Bit 0x2000 records a true flag and 0x1000 a false one. Bit 0x2000 later triggers
                // the submitted-on read.
                if ((dirtyFlags & 0x2c6L) != 0) {
                    if (attendanceSubmitted) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
            // Mask 0xdc adds the time-zone bit 0x10 and the attendance bit 0x4 to the distributor
            // bit, because the distributor chip depends on all three.
            if ((dirtyFlags & 0xdcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getDistributor()
                    distributorData = viewModel.getDistributor();
                }
                updateLiveDataRegistration(3, distributorData);


                // read ViewDataBinding.safeUnbox(viewModel.getDistributor().getValue())
                distributorFlag = ViewDataBinding.safeUnbox(distributorData != null ? distributorData.getValue() : null);
                if ((dirtyFlags & 0xdcL) != 0) {
                    // Bit 0x800 records a true distributor flag and later triggers the time-zone
                    // read; 0x400 records false.
                    if (distributorFlag) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTimeZoneLabel()
                    timeZoneData = viewModel.getTimeZoneLabel();
                }
                // Field 4 observes the time-zone label, so its changes set bit 0x10.
                updateLiveDataRegistration(4, timeZoneData);


                if (timeZoneData != null) {
                    // read viewModel.getTimeZoneLabel().getValue()
                    timeZone = timeZoneData.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getMarketInfo()
                    galviNoData = viewModel.getMarketInfo();
                }
                updateLiveDataRegistration(5, galviNoData);


                // Ten BigDecimal values come from the market info. A null LiveData or value leaves
                // all ten null.
                if (galviNoData != null) {
                    // read viewModel.getMarketInfo().getValue()
                    GalviNoInfoDTO galviNoModel = galviNoData.getValue();
                    if (galviNoModel != null) {
                        // read viewModel.getMarketInfo().getValue().getCurrentDso()
                        marketCurrentDso = galviNoModel.getCurrentDso();
                        // read viewModel.getMarketInfo().getValue().getCollection()
                        galviNo = galviNoModel.getCollection();
                        // read viewModel.getMarketInfo().getValue().getLePercentage()
                        marketLsPercentage = galviNoModel.getLePercentage();
                        // read viewModel.getMarketInfo().getValue().getAit()
                        marketAit = galviNoModel.getAit();
                        // read viewModel.getMarketInfo().getValue().getCollectionPercentageOnOutstanding()
                        galviNoPercentageOutstanding = galviNoModel.getCollectionPercentageOnOutstanding();
                        // read viewModel.getMarketInfo().getValue().getCollectionPercentageOnLimitExceed()
                        galviNoPercentageExceed = galviNoModel.getCollectionPercentageOnLimitExceed();
                        // read viewModel.getMarketInfo().getValue().getOutstanding()
                        marketOutstanding = galviNoModel.getOutstanding();
                        // read viewModel.getMarketInfo().getValue().getDso()
                        marketDso = galviNoModel.getDso();
                        // read viewModel.getMarketInfo().getValue().getCurrentLePercentage()
                        marketLsValue = galviNoModel.getCurrentLePercentage();
                        // read viewModel.getMarketInfo().getValue().getLimitExceed()
                        marketLimitExceed = galviNoModel.getLimitExceed();
                    }
                }
            }
        }
        // showTimeZone becomes true only through the 0x800 branch, that is, when the distributor
        // flag is true and the time-zone label is non-null.
        boolean showTimeZone = false;
        // Fires when the view model is a customer (0x200 or 0x80000) or the distributor flag is
        // true (0x800).
        if ((dirtyFlags & 0x80a00L) != 0) {

            if ((dirtyFlags & 0x80200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getSubmitAttendanceFlag()
                    submitAttendanceFlagData = viewModel.getSubmitAttendanceFlag();
                }
                updateLiveDataRegistration(2, submitAttendanceFlagData);


                if (submitAttendanceFlagData != null) {
                    // read viewModel.getSubmitAttendanceFlag().getValue()
                    submitAttendanceFlag = submitAttendanceFlagData.getValue();
                }
                // read ViewDataBinding.safeUnbox(viewModel.getSubmitAttendanceFlag().getValue())
                attendanceSubmitted = ViewDataBinding.safeUnbox(submitAttendanceFlag);
                if ((dirtyFlags & 0x2c6L) != 0) {
                    if (attendanceSubmitted) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTimeZoneLabel()
                    timeZoneData = viewModel.getTimeZoneLabel();
                }
                updateLiveDataRegistration(4, timeZoneData);


                if (timeZoneData != null) {
                    // read viewModel.getTimeZoneLabel().getValue()
                    timeZone = timeZoneData.getValue();
                }
                // Example: distributor true with a non-null label gives true, while a null label
                // keeps it false.
                showTimeZone = timeZone != null;
            }
        }
        long distributorDirty = dirtyFlags & 0xdcL;
        boolean hideTimeZone;
        // Completes the distributor && label != null expression, where a false distributor flag
        // forces showTimeZone to false. hideTimeZone is its negation and is recorded as 0x20000
        // (hidden) or 0x10000 (shown). Outside mask 0xdc both values stay false.
        if (distributorDirty != 0) {
            // viewModel.getDistributor().getValue() && viewModel.getTimeZoneLabel().getValue() != null
            if (!distributorFlag) {
                showTimeZone = false;
            }
            hideTimeZone = !showTimeZone;
            if (hideTimeZone) {
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x10000L;
            }
        } else {
            showTimeZone = false;
            hideTimeZone = false;
        }
        boolean customerAttendanceSubmitted;
        // Example: isCustomer true and flag true give true and bit 0x8000, while either one false
        // gives 0x4000. Both inputs come from the 0xc6 block, which this mask mirrors.
        if ((dirtyFlags & 0xc6L) != 0) {
            // viewModel.isCustomer() && viewModel.getSubmitAttendanceFlag().getValue()
            customerAttendanceSubmitted = submitAttendanceAllowed && attendanceSubmitted;
            if (customerAttendanceSubmitted) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
        } else {
            customerAttendanceSubmitted = false;
        }
        boolean submittedOnAvailable = false;
        // The submitted-on label is read here only when a customer has submitted.
        // submittedOnAvailable then means the label is non-null.
        if ((dirtyFlags & 0x8000L) != 0) {

            if (viewModel != null) {
                // read viewModel.getSubmittedOnLabel()
                dateFormatData = viewModel.getSubmittedOnLabel();
            }
            updateLiveDataRegistration(1, dateFormatData);


            if (dateFormatData != null) {
                // read viewModel.getSubmittedOnLabel().getValue()
                dateFormat = dateFormatData.getValue();
            }
            submittedOnAvailable = dateFormat != null;
        }
        // This read is needed when only the distributor or time-zone bits are dirty. In that case
        // the 0xc6 block was skipped, and attendanceSubmitted would still be false when the
        // distributor chip is computed below.
        if ((dirtyFlags & 0x20000L) != 0) {

            if (viewModel != null) {
                // read viewModel.getSubmitAttendanceFlag()
                submitAttendanceFlagData = viewModel.getSubmitAttendanceFlag();
            }
            updateLiveDataRegistration(2, submitAttendanceFlagData);


            if (submitAttendanceFlagData != null) {
                // read viewModel.getSubmitAttendanceFlag().getValue()
                submitAttendanceFlag = submitAttendanceFlagData.getValue();
            }
            // read ViewDataBinding.safeUnbox(viewModel.getSubmitAttendanceFlag().getValue())
            attendanceSubmitted = ViewDataBinding.safeUnbox(submitAttendanceFlag);
            if ((dirtyFlags & 0x2c6L) != 0) {
                if (attendanceSubmitted) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        long visibilityDirty = dirtyFlags & 0xc6L;
        // Example: customer true, flag true and a non-null submitted-on label give true, while a
        // null label hides the submitted layout.
        boolean showSubmittedLayout = visibilityDirty != 0 && customerAttendanceSubmitted && submittedOnAvailable;
        long chipDirty = dirtyFlags & 0xdcL;
        // The chip shows when the time-zone row is hidden and attendance is submitted. For
        // example, distributor false and flag true give hideTimeZone true and a visible chip.
        boolean showDistributorChip = chipDirty != 0 && hideTimeZone && attendanceSubmitted;
        // A true flag (0x2000) re-reads the submitted-on label. This supplies the right operand of
        // the flag && label != null check below, even when the customer branch was false.
        if ((dirtyFlags & 0x2000L) != 0) {

            if (viewModel != null) {
                // read viewModel.getSubmittedOnLabel()
                dateFormatData = viewModel.getSubmittedOnLabel();
            }
            updateLiveDataRegistration(1, dateFormatData);


            if (dateFormatData != null) {
                // read viewModel.getSubmittedOnLabel().getValue()
                dateFormat = dateFormatData.getValue();
            }
            submittedOnAvailable = dateFormat != null;
        }
        boolean showAttendanceChip;
        boolean showPendingLayout;
        // Completes flag && label != null, so submittedOnAvailable is false whenever the flag is
        // false. The attendance chip shows when that result is false, and the pending layout shows
        // when the view model is also a customer. Example: customer true and flag false give
        // submittedOnAvailable false, with both the chip and the pending layout shown.
        if ((dirtyFlags & 0x2c6L) != 0) {
            // viewModel.getSubmitAttendanceFlag().getValue() && viewModel.getSubmittedOnLabel().getValue() != null
            if (!attendanceSubmitted) {
                submittedOnAvailable = false;
            }
            showAttendanceChip = !submittedOnAvailable;
            showPendingLayout = visibilityDirty != 0 && submitAttendanceAllowed && showAttendanceChip;
        } else {
            submittedOnAvailable = false;
            showAttendanceChip = false;
            showPendingLayout = false;
        }

        // These four views share mask 0xc6. The market-filter layout follows submittedOnAvailable.
        if (visibilityDirty != 0) {
            BindingAdapters.setVisible(this.chipAttendance, showAttendanceChip);
            BindingAdapters.setVisible(this.layoutAttendancePending, showPendingLayout);
            BindingAdapters.setVisible(this.layoutAttendanceSubmitted, showSubmittedLayout);
            BindingAdapters.setVisible(this.layoutMarketFilter, submittedOnAvailable);
        }
        if (chipDirty != 0) {
            BindingAdapters.setVisible(this.chipDistributor, showDistributorChip);
        }
        // submitAttendanceAllowed is read only inside the 0xc6 block, but 0xc0 is contained in
        // 0xc6, so it is always current when this group runs.
        if ((dirtyFlags & 0xc0L) != 0) {
            BindingAdapters.setVisible(this.rootLayout, shouldDisplayCollectionInfo);
            BindingAdapters.setVisible(this.layoutVisibilityA, submitAttendanceAllowed);
            BindingAdapters.setVisible(this.layoutVisibilityB, shouldDisplayProductFilterForReport);
        }
        // Null target values are passed on as null, and the adapters decide how to show them.
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapters.setDoubleText(this.textMonthlyTarget, targetMonthly);
            BindingAdapters.setIntegerText(this.textWorkingDays, targetWorkingDays);
            BindingAdapters.setDoubleText(this.textTillDateTarget, targetTillDate);
            BindingAdapters.setDoubleText(this.textTillDateAchievement, targetAchievementTillDate);
            BindingAdapters.setDoubleText(this.textDeficit, targetDeficit);
            BindingAdapters.setDoubleText(this.textRds, salesRds);
        }
        // All ten market values are rewritten together whenever the view-model, invalidation or
        // market-info bit is set.
        if ((dirtyFlags & 0xe0L) != 0) {
            BindingAdapters.setDecimalText(this.textOutstanding, marketOutstanding);
            BindingAdapters.setDecimalText(this.textLimitExceed, marketLimitExceed);
            BindingAdapters.setDecimalText(this.textAit, marketAit);
            BindingAdapters.setDecimalText(this.textCollection, galviNo);
            BindingAdapters.setDecimalText(this.textCollectionPercentageOnOutstanding, galviNoPercentageOutstanding);
            BindingAdapters.setDecimalText(this.textCollectionPercentageOnLimitExceed, galviNoPercentageExceed);
            BindingAdapters.setDecimalText(this.textCurrentDso, marketCurrentDso);
            BindingAdapters.setDecimalText(this.textDso, marketDso);
            BindingAdapters.setDecimalText(this.textCurrentLePercentage, marketLsValue);
            BindingAdapters.setDecimalText(this.textLePercentage, marketLsPercentage);
        }
        // Both of these text views show the submitted-on label value.
        if ((dirtyFlags & 0xc2L) != 0) {
            BindingAdapters.setStringText(this.textMarketName, dateFormat);
            BindingAdapters.setStringText(this.textSubmittedOn, dateFormat);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Passes the raw Boolean, which is null when the flag LiveData or its value is null.
            // It was read in the 0xc6 block, which contains 0xc4.
            BindingAdapters.setVisible(this.layoutProductFilter, submitAttendanceFlag);
        }
        // Mask 0xd8 lies within 0xdc, so the distributor block has already settled showTimeZone.
        if ((dirtyFlags & 0xd8L) != 0) {
            BindingAdapters.setVisible(this.layoutAddVisit, showTimeZone);
            BindingAdapters.setVisible(this.textTimeZone, showTimeZone);
        }
        // The label text is written even while the time-zone row is hidden.
        if ((dirtyFlags & 0xd0L) != 0) {
            BindingAdapters.setStringText(this.textTimeZone, timeZone);
            BindingAdapters.setStringText(this.textTimeZoneDetail, timeZone);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 alone is enough because every mask in executeBindings includes it.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

}
