/*
 * Holds the views of a dashboard layout as public fields, in the order a subclass passes them to
 * the constructor, plus the view-model variable the subclass sets. The constructor stores each
 * view and binds a DashboardNavBinding from the same root. It then assigns a second set of alias
 * fields that point at the same view objects under other names. Only customToolbar and viewModel
 * are marked nullable; the class keeps no dirty flags of its own, leaving them and setViewModel to
 * the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

/**
 * Base of DashboardSalesBinding (fragment_dashboard): its views in the order the subclass passes
 * them, and the viewModel variable (app.dashboard.filter.DashboardViewModel).
 */
public abstract class SalesBindingBase extends ViewDataBinding {

    @NonNull
    public final Chip chipAttendance;
    @NonNull
    public final Chip chipDistributor;
    /**
     * Marked nullable, unlike the other views, so callers must check it before use; the
     * constructor stores whatever the subclass passes.
     */
    @Nullable
    public final ToolbarBinding customToolbar;
    @NonNull
    public final ImageView ivFilterCollection;
    @NonNull
    public final ImageView ivFilterSales;
    @NonNull
    public final ImageView ivGridItemImage;
    @NonNull
    public final LinearLayout llAddVisit;
    @NonNull
    public final LinearLayout layoutAttendancePending;
    @NonNull
    public final LinearLayout layoutAttendanceSubmitted;
    @NonNull
    public final LinearLayout llCollMarketFilter;
    @NonNull
    public final LinearLayout layoutContent;
    @NonNull
    public final LinearLayout llMarketFilter;
    @NonNull
    public final LinearLayout llProductFilter;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvAttendanceTitle;
    @NonNull
    public final TextView tvCollMarket;
    @NonNull
    public final TextView tvCollMarketName;
    @NonNull
    public final TextView textSubmittedOn;
    @NonNull
    public final TextView textTimeZone;
    @NonNull
    public final TextView tvMarket;
    @NonNull
    public final TextView tvMarketName;
    @NonNull
    public final TextView textTimeZoneDetail;
    @NonNull
    public final TextView tvProduct;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final TextView tvShiftName;
    /**
     * Protected so a subclass's setViewModel can store the value it binds; null is allowed.
     */
    @Nullable
    protected app.dashboard.filter.DashboardViewModel viewModel;

    /**
     * Parameters follow the field order above; a subclass passing two views of the same type in
     * swapped order still compiles, but it mislabels both fields and their aliases.
     */
    protected SalesBindingBase(Object bindingComponent, View root, int localFieldCount, Chip chipAttendance,
            Chip chipDistributor, ToolbarBinding customToolbar, ImageView ivFilterCollection, ImageView ivFilterSales,
            ImageView ivGridItemImage, LinearLayout llAddVisit, LinearLayout layoutAttendancePending,
            LinearLayout layoutAttendanceSubmitted, LinearLayout llCollMarketFilter, LinearLayout layoutContent,
            LinearLayout llMarketFilter, LinearLayout llProductFilter, NestedScrollView nestedScrollView,
            RecyclerView recyclerView, TextView tvAttendanceTitle, TextView tvCollMarket, TextView tvCollMarketName,
            TextView textSubmittedOn, TextView textTimeZone, TextView tvMarket, TextView tvMarketName,
            TextView textTimeZoneDetail, TextView tvProduct, TextView tvProductName, TextView tvShiftName) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.chipAttendance = chipAttendance;
        this.chipDistributor = chipDistributor;
        this.customToolbar = customToolbar;
        this.ivFilterCollection = ivFilterCollection;
        this.ivFilterSales = ivFilterSales;
        this.ivGridItemImage = ivGridItemImage;
        this.llAddVisit = llAddVisit;
        this.layoutAttendancePending = layoutAttendancePending;
        this.layoutAttendanceSubmitted = layoutAttendanceSubmitted;
        this.llCollMarketFilter = llCollMarketFilter;
        this.layoutContent = layoutContent;
        this.llMarketFilter = llMarketFilter;
        this.llProductFilter = llProductFilter;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.tvAttendanceTitle = tvAttendanceTitle;
        this.tvCollMarket = tvCollMarket;
        this.tvCollMarketName = tvCollMarketName;
        this.textSubmittedOn = textSubmittedOn;
        this.textTimeZone = textTimeZone;
        this.tvMarket = tvMarket;
        this.tvMarketName = tvMarketName;
        this.textTimeZoneDetail = textTimeZoneDetail;
        this.tvProduct = tvProduct;
        this.tvProductName = tvProductName;
        this.tvShiftName = tvShiftName;
        // Built from the same root the super call receives; no view parameter feeds it.
        this.navBinding = DashboardNavBinding.bind(root);
        // From here each alias is the same object as a field above, so a change made through
        // either name shows in both; for example, snackbarAnchor and nestedScrollView are one
        // view.
        this.snackbarAnchor = nestedScrollView;
        this.menuRecycler = recyclerView;
        // A Chip is a TextView subclass, which lets it fill this TextView-typed alias;
        // chipDistributor fills visitCountLabel the same way.
        this.addAttendanceButton = chipAttendance;
        this.addAttendanceIcon = ivGridItemImage;
        this.addAttendanceCard = layoutAttendancePending;
        this.visitCountLabel = chipDistributor;
        this.newDistributorButton = llAddVisit;
        this.filterIcon = ivFilterSales;
        this.filterButton = llMarketFilter;
        this.distributorFilterIcon = llProductFilter;
        this.visitFilterIcon = ivFilterCollection;
        this.visitFilterButton = llCollMarketFilter;
        this.marketHeaderLabel = tvMarket;
        this.marketHeaderValue = tvMarketName;
        this.productValue = tvProductName;
        this.marketLabel = tvCollMarket;
        this.marketValue = tvCollMarketName;
    }

    // The names DashboardFragment uses: the header and drawer, and the views above under its names.
    public final DashboardNavBinding navBinding;
    /**
     * These finals are declared after the constructor, but Java still requires the constructor to
     * assign each one exactly once, which the alias lines above do.
     */
    public final View snackbarAnchor;
    public final RecyclerView menuRecycler;
    public final TextView addAttendanceButton;
    public final View addAttendanceIcon;
    public final View addAttendanceCard;
    public final TextView visitCountLabel;
    public final View newDistributorButton;
    public final View filterIcon;
    public final View filterButton;
    public final View distributorFilterIcon;
    public final View visitFilterIcon;
    public final View visitFilterButton;
    public final TextView marketHeaderLabel;
    public final TextView marketHeaderValue;
    public final TextView productValue;
    public final TextView marketLabel;
    public final TextView marketValue;

    /**
     * Abstract so each subclass decides how the value reaches its views; the base only holds the
     * field.
     */
    public abstract void setViewModel(@Nullable app.dashboard.filter.DashboardViewModel viewModel);
}
