/*
 * Binds the approve_layout layout through androidx data binding and exposes its approve and reject
 * buttons to callers, binding no values. The constructor maps the root by its tag and the buttons
 * by id, then requests a rebind that only clears the dirty flags.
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
 * Binding of layout approve_layout: its root, the views its callers use.
 */
public class ApproveLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each button id to its slot in the mapped array: approve_button to 1 and
        // reject_button to 2. Slot 0 is the root.
        sViewsWithIds.put(R.id.approve_button, 1);
        sViewsWithIds.put(R.id.reject_button, 2);
    }

    @NonNull
    public final Button approveButton;
    @NonNull
    public final Button rejectButton;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public ApproveLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: the root, found by its layout tag, and the two buttons, found by
        // id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ApproveLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The buttons are public so callers can attach listeners. Their tags are left as they are
        // because the buttons were found by id, not by tag.
        approveButton = (Button) bindings[1];
        rejectButton = (Button) bindings[2];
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
            // No value is bound to the buttons, so a rebind pass only clears the flags.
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
