/*
 * Binds a list item layout whose four id-mapped views, a TextView, a ProgressBar and two
 * ImageViews, are exposed as public final fields. Construction maps them, tags the root and
 * schedules one rebind, and a single dirty bit tracks whether that rebind has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout sync_list_item: its root, the views its callers use.
 */
public class SyncListItemBinding extends ViewDataBinding {

    /**
     * Id-to-slot map for mapBindings; slots 1 to 4 match the casts in the constructor, and slot 0
     * is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_text, 1);
        sViewsWithIds.put(R.id.progress_view, 2);
        sViewsWithIds.put(R.id.success_icon, 3);
        sViewsWithIds.put(R.id.failed_icon, 4);
    }

    @NonNull
    public final TextView statusText;
    @NonNull
    public final ProgressBar progressView;
    @NonNull
    public final ImageView successIcon;
    @NonNull
    public final ImageView failedIcon;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public SyncListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SyncListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view's class in the layout, or construction throws
        // ClassCastException.
        statusText = (TextView) bindings[1];
        progressView = (ProgressBar) bindings[2];
        successIcon = (ImageView) bindings[3];
        failedIcon = (ImageView) bindings[4];
        // The root is read from slot 0 after the mapped views; the order of these reads does not
        // matter, since all come from the same array.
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
        // Only resets the flags; the exposed views keep whatever values callers set on them
        // directly.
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
