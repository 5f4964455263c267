/*
 * Shows a label, a file path and a description in three text views and exposes the file image view
 * for callers. Each setter stores its string, sets one dirty bit (0x1 label, 0x2 path, 0x4
 * description) and schedules a rebind; executeBindings takes and clears the bits under the lock
 * and updates only the text views whose bits were set.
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
 * Binding of layout file_display_layout: its root, the views its callers use and the values it shows.
 */
public class FileDisplayLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image view is found by id, at slot 4; slots 1 to 3 are the label, path and
        // description views and slot 0 is the root.
        sViewsWithIds.put(R.id.iv_file, 4);
    }

    @NonNull
    public final ImageView ivFile;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textLabel;
    @NonNull
    private final TextView textFilePath;
    @NonNull
    private final TextView textDescription;
    private String label;
    private String filePath;
    private String description;
    private long mDirtyFlags = -1;

    public FileDisplayLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, three text views and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FileDisplayLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ivFile = (ImageView) bindings[4];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textLabel = (TextView) bindings[1];
        textLabel.setTag(null);
        textFilePath = (TextView) bindings[2];
        textFilePath.setTag(null);
        textDescription = (TextView) bindings[3];
        textDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setLabel(String label) {
        this.label = label;
        synchronized (this) {
            // OR-ing keeps bits set by the other two setters still pending.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public void setDescription(String description) {
        this.description = description;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
        synchronized (this) {
            // Snapshot and reset happen under one lock, so a setter called during the pass sets
            // its bit again and is applied on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.textLabel.setText(label);
        }
        // Example: setFilePath("a/b") then setDescription(null) leave flags 0x6, so the path view
        // shows "a/b", the description view is set to null text and the label view is left
        // untouched.
        if ((dirtyFlags & 0x2L) != 0) {
            this.textFilePath.setText(filePath);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.textDescription.setText(description);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x7 covers all three bits, so each text view is refreshed on the next pass.
            mDirtyFlags = 0x7L;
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
