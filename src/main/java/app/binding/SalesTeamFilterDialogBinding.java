/*
 * Declares a binding base that exposes two nested bindings, of types FilterSpinnerLayoutBinding
 * and FilterTopLayoutBinding, each assigned once by the constructor. A subclass supplies both,
 * maps the root and implements the abstract ViewDataBinding methods.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * What SalesTeamFilterDialog holds of sales_team_filter_dialog_fragment's binding: the included
 * product spinner and Cancel/Apply buttons.
 */
public abstract class SalesTeamFilterDialogBinding extends ViewDataBinding {

    @NonNull
    public final FilterSpinnerLayoutBinding layoutProduct;
    @NonNull
    public final FilterTopLayoutBinding layoutButtons;

    /**
     * localFieldCount goes straight to ViewDataBinding; the subclass in this package passes 0, so
     * no observable fields are tracked.
     */
    protected SalesTeamFilterDialogBinding(Object bindingComponent, View root, int localFieldCount,
            FilterSpinnerLayoutBinding layoutProduct, FilterTopLayoutBinding layoutButtons) {
        super(bindingComponent, root, localFieldCount);
        this.layoutProduct = layoutProduct;
        this.layoutButtons = layoutButtons;
    }
}
