/*
 * Holds the RecyclerView of a list layout and leaves setting the list-item model to subclasses;
 * the constructor passes the binding component, root and observed-field count on to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import listitem.ListItemModel;

/**
 * Base of RecyclerListBinding: the list and the listItemModel variable.
 */
public abstract class RecyclerListBindingBase extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected RecyclerListBindingBase(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setListItemModel(ListItemModel listItemModel);
}
