/*
 * Exposes the two buttons and two list containers of an inflated dialog layout, and keeps a
 * view-model value, with no observed fields. Construction maps the views by id into a five-slot
 * array, tags the root and marks bit 0 dirty. setViewModel marks the same bit and asks for a
 * rebind, and a binding pass then only clears the flags.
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
 * Binding of layout order_preview_dialog_fragment: its root, the views its callers use and the values it shows.
 */
public class OrderPreviewDialogFragmentBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each child view id to its slot in the bindings array; slot 0 belongs to the root,
        // so the ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_cancel, 1);
        sViewsWithIds.put(R.id.btn_confirm, 2);
        sViewsWithIds.put(R.id.layout_campaign_list, 3);
        sViewsWithIds.put(R.id.layout_order_details_list, 4);
    }

    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final LinearLayout layoutCampaignList;
    @NonNull
    public final LinearLayout layoutOrderDetailsList;
    @NonNull
    private final LinearLayout rootLayout;
    private Object viewModel;
    private long mDirtyFlags = -1;

    public OrderPreviewDialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four ids in sViewsWithIds, which the private
        // constructor reads back as bindings[1] to bindings[4].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private OrderPreviewDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        btnCancel = (Button) bindings[1];
        btnConfirm = (Button) bindings[2];
        layoutCampaignList = (LinearLayout) bindings[3];
        layoutOrderDetailsList = (LinearLayout) bindings[4];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // ORs bit 0 into the flags under the lock rather than assigning, so any other dirty
            // bit survives; requestRebind then schedules the pass.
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
