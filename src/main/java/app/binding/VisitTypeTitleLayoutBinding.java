/*
 * Shows a title and exposes a remove button. The title TextView is found by its binding tag and
 * the remove ImageView by id, so mapBindings needs both the tag order and the one-entry id table.
 * setTitle marks bit 1 dirty and asks for a rebind; executeBindings snapshots and clears the
 * flags, then writes the title only when bit 1 was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout visit_type_title_layout: its root, the views its callers use and the values it shows.
 */
public class VisitTypeTitleLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // btn_remove goes to slot 2; slot 1 is left for the title TextView, which mapBindings
        // finds by tag.
        sViewsWithIds.put(R.id.btn_remove, 2);
    }

    @NonNull
    public final ImageView btnRemove;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textTitle;
    private String title;
    private long mDirtyFlags = -1;

    public VisitTypeTitleLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, title at 1, remove button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private VisitTypeTitleLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        btnRemove = (ImageView) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textTitle = (TextView) bindings[1];
        // The tag is cleared once the view is held, as for the root.
        textTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Storing the title before setting the bit keeps a pass that reads the flag from seeing a
     * stale title.
     */
    public void setTitle(String title) {
        this.title = title;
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
        // Snapshot and reset together under the lock, so a setTitle that races with this pass sets
        // the bit anew and gets its own rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 1 covers the title alone; invalidateAll sets it too, so a full rebind rewrites the
        // text.
        if ((dirtyFlags & 0x1L) != 0) {
            this.textTitle.setText(title);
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
