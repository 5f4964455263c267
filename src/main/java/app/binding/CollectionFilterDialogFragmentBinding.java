/*
 * Concrete binding of the collection filter dialog. It finds the included button layout's root in
 * slot 1, binds that view as a FilterTopLayoutBinding and hands the result to the base class. It
 * then clears its own root's tag and marks its one dirty bit. No values are bound, so
 * executeBindings only clears that bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout collection_filter_dialog_fragment: its root, the views its callers use.
 */
public class CollectionFilterDialogFragmentBinding extends CollectionFilterDialogBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the root view of the included button layout rather than a plain child view.
        sViewsWithIds.put(R.id.layout_buttons, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public CollectionFilterDialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private CollectionFilterDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FilterTopLayoutBinding) bind(bindingComponent, (View) bindings[1], R.layout.filter_top_layout));
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
