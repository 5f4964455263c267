/*
 * Gives callers the icon and the frame layout of a branch-office location screen and binds no
 * values. The constructor casts the mapped views into the public fields, clears the root's tag and
 * marks one dirty bit. executeBindings only clears that bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout branch_office_update_location_fragment: its root, the views its callers use.
 */
public class BranchOfficeUpdateLocationFragmentBinding extends ViewDataBinding {

    /**
     * Maps customer_add_icon to slot 1 and customer_layout to slot 2 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customer_add_icon, 1);
        sViewsWithIds.put(R.id.customer_layout, 2);
    }

    @NonNull
    public final ImageView customerAddIcon;
    @NonNull
    public final FrameLayout customerLayout;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public BranchOfficeUpdateLocationFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 plus the two id-mapped views. Only the root's tag is cleared
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BranchOfficeUpdateLocationFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        customerAddIcon = (ImageView) bindings[1];
        // The cast throws ClassCastException if the view with id customer_layout is not a
        // FrameLayout.
        customerLayout = (FrameLayout) bindings[2];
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
