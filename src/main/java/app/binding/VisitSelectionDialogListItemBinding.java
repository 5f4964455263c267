/*
 * Shows one name in a dialog list row. setItemName stores the text, sets dirty bit 1 and requests
 * a rebind; executeBindings then copies the name into the tagged TextView. Both views are found by
 * tag, so no id table is needed.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout visit_selection_dialog_list_item: its root and the values it shows.
 */
public class VisitSelectionDialogListItemBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textItemName;
    private String itemName;
    private long mDirtyFlags = -1;

    public VisitSelectionDialogListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the name TextView, tagged for binding, at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private VisitSelectionDialogListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textItemName = (TextView) bindings[1];
        textItemName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Several calls before the next pass set the same bit, so only the last name is shown.
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the flags and resets them under the lock; a setItemName arriving
            // after this sets the bit again and brings another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 1 is set by construction and by setItemName, so the first pass always writes the
        // text, null included.
        if ((dirtyFlags & 0x1L) != 0) {
            this.textItemName.setText(itemName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
