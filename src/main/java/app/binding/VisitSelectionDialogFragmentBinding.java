/*
 * Exposes the list and close button of a dialog layout and keeps a handler object. mapBindings
 * places the root at slot 0 and, through the id table, the RecyclerView at 1 and the close
 * ImageView at 2. setHandler and invalidateAll set the single dirty bit and request a rebind;
 * executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.padma.R;

/**
 * Binding of layout visit_selection_dialog_fragment: its root, the views its callers use and the values it shows.
 */
public class VisitSelectionDialogFragmentBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView id goes to slot 1 and the close button's id to slot 2, matching the
        // casts in the constructor.
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.close_button, 2);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    private final LinearLayout rootLayout;
    private Object handler;
    private long mDirtyFlags = -1;

    public VisitSelectionDialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, RecyclerView, close button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private VisitSelectionDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        recyclerView = (RecyclerView) bindings[1];
        closeButton = (ImageView) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The value is stored before the bit is set, so the pass that setting it schedules sees the
     * new handler.
     */
    public void setHandler(Object handler) {
        this.handler = handler;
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
        synchronized (this) {
            // Clears the flag under the lock so hasPendingBindings turns false once this pass is
            // done.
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
