/*
 * Binds two strings to a pair of text views inside a linear layout that also holds an image view
 * exposed to callers. Each setter stores its string, sets its own dirty bit (label 0x1, value 0x2)
 * and requests a rebind. executeBindings then takes and clears the mask under the lock and updates
 * only the views whose bits were set. invalidateAll marks both bits, so the first pass after
 * construction writes both texts.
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
 * Binding of layout image_layout: its root, the views its callers use and the values it shows.
 */
public class ImageLayoutBinding extends ViewDataBinding {

    /**
     * Maps the iv_image id to slot 3 of the four-slot array that mapBindings fills; slots 0 to 2
     * are read as the root and the two text views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_image, 3);
    }

    @NonNull
    public final ImageView ivImage;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textLabel;
    @NonNull
    private final TextView textValue;
    private String label;
    private String value;
    private long mDirtyFlags = -1;

    public ImageLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ImageLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ivImage = (ImageView) bindings[3];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textLabel = (TextView) bindings[1];
        textLabel.setTag(null);
        textValue = (TextView) bindings[2];
        textValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setLabel(String label) {
        this.label = label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setValue(String value) {
        this.value = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            // Copying and zeroing in one synchronized block means a setter that runs during this
            // pass sets its bit again and gets another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: setLabel alone leaves the mask at 0x1, and 0x1 & 0x2 is 0, so textValue is left
        // as it was.
        if ((dirtyFlags & 0x1L) != 0) {
            this.textLabel.setText(label);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.textValue.setText(value);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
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
