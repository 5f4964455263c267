/*
 * Concrete binding for a layout whose ids layout_product and layout_buttons hold included layouts.
 * mapBindings finds those two views by id, bind wraps each in its own nested binding, and both
 * reach SalesTeamFilterDialogBinding's constructor before the root is tagged and a first rebind is
 * scheduled.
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
 * Binding of layout sales_team_filter_dialog_fragment: its root, the views its callers use.
 */
public class SalesTeamFilterDialogFragmentBinding extends SalesTeamFilterDialogBinding {

    /**
     * Maps view ids to slots in the array that mapBindings returns; slot 0 stays the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_product, 1);
        sViewsWithIds.put(R.id.layout_buttons, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public SalesTeamFilterDialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 covers the root plus the two id-mapped views, so it must grow with
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SalesTeamFilterDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The nested bindings are built inside the super call because the parent's final fields
        // can only be set there: bindings[1] becomes a FilterSpinnerLayoutBinding and bindings[2]
        // a FilterTopLayoutBinding.
        super(bindingComponent, root, 0
                , (FilterSpinnerLayoutBinding) bind(bindingComponent, (View) bindings[1], R.layout.filter_spinner_layout)
                , (FilterTopLayoutBinding) bind(bindingComponent, (View) bindings[2], R.layout.filter_top_layout));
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
            // No views are written; clearing the flags only marks the requested rebind as done.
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
