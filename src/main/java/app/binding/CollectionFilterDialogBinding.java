/*
 * Abstract base that stores the child binding a subclass constructor passes up, giving the dialog
 * one typed field to reach it through. The field is final, so it is set once and never replaced.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * What CollectionFilterDialog holds of collection_filter_dialog_fragment's binding: the included
 * Cancel/Apply buttons.
 */
public abstract class CollectionFilterDialogBinding extends ViewDataBinding {

    @NonNull
    public final FilterTopLayoutBinding layoutButtons;

    protected CollectionFilterDialogBinding(Object bindingComponent, View root, int localFieldCount,
            FilterTopLayoutBinding layoutButtons) {
        super(bindingComponent, root, localFieldCount);
        this.layoutButtons = layoutButtons;
    }
}
