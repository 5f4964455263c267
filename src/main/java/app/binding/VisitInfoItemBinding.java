/*
 * Gives callers the root and three inner views of a layout that binds no values. The static id
 * table tells mapBindings which slot each id-bearing view goes to; the constructor casts those
 * slots to the public fields. Rebinding only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout visit_info_item: its root, the views its callers use.
 */
public class VisitInfoItemBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps a view id to its slot in the array mapBindings fills; tv_visit_type lands in slot
        // 1, which the constructor reads as tvVisitType.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_visit_type, 1);
        sViewsWithIds.put(R.id.ll_fields, 2);
        sViewsWithIds.put(R.id.ll_container, 3);
    }

    @NonNull
    public final TextView tvVisitType;
    @NonNull
    public final LinearLayout llFields;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public VisitInfoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three id-mapped views at 1, 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private VisitInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tvVisitType = (TextView) bindings[1];
        llFields = (LinearLayout) bindings[2];
        llContainer = (LinearLayout) bindings[3];
        rootLayout = (LinearLayout) bindings[0];
        // Only the root is found by tag; the three inner views are found by id, so they carry no
        // tag to clear.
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
