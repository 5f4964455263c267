/*
 * Holds the root LinearLayout and exposes cancel and apply buttons for callers to wire up; one
 * dirty bit is tracked, but no values are bound, so a rebind only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout filter_top_layout: its root, the views its callers use.
 */
public class FilterTopLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_cancel, 1);
        // Cancel goes to slot 1 and apply to slot 2, matching the constructor's casts; slot 0 is
        // the root.
        sViewsWithIds.put(R.id.btn_apply, 2);
    }

    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnApply;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 so the binding counts as pending until invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    public FilterTopLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, cancel and apply.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FilterTopLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        btnCancel = (Button) bindings[1];
        btnApply = (Button) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        // Clears the layout's tag; setRootTag then puts this binding on the root view.
        rootLayout.setTag(null);
        setRootTag(root);
        // Marks bit 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The buttons get no bound state, so the pass only zeroes the flags.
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
