/*
 * Drives an image field row: a title, a required marker, an image preview and camera and gallery
 * buttons exposed to callers. Four setters each store a value, set one dirty bit (0x1 title, 0x2
 * image field, 0x4 editable, 0x8 required) and schedule a rebind. executeBindings snapshots and
 * clears the bits under the lock and applies only the changed ones.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout image_add_layout: its root, the views its callers use and the values it shows.
 */
public class ImageAddLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_image, 3);
        sViewsWithIds.put(R.id.btn_camera, 4);
        // Slots 3 to 5 go to the image and the two buttons; slots 1 and 2 are the title and
        // required texts, and slot 0 is the root.
        sViewsWithIds.put(R.id.btn_gallery, 5);
    }

    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final Button btnCamera;
    @NonNull
    public final Button btnGallery;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textTitle;
    @NonNull
    private final TextView textRequired;
    private String title;
    private boolean isImageField;
    private boolean editable;
    /**
     * Boxed, so null is allowed and is bound as not required.
     */
    private Boolean required;
    private long mDirtyFlags = -1;

    public ImageAddLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, two texts, the image and two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ImageAddLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ivImage = (ImageView) bindings[3];
        btnCamera = (Button) bindings[4];
        btnGallery = (Button) bindings[5];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textTitle = (TextView) bindings[1];
        textTitle.setTag(null);
        textRequired = (TextView) bindings[2];
        textRequired.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setIsImageField(boolean isImageField) {
        this.isImageField = isImageField;
        synchronized (this) {
            // OR-ing leaves the other pending bits in place.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public void setRequired(Boolean required) {
        this.required = required;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setter called mid-pass marks its bit again for the
            // next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.textTitle.setText(title);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // When isImageField is false the preview becomes GONE, so it takes no space in the
            // row.
            this.ivImage.setVisibility(isImageField ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // One bit drives both buttons, so they are always enabled or disabled together.
            this.btnCamera.setEnabled(editable);
            this.btnGallery.setEnabled(editable);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Example: setRequired(null) sets 0x8; safeUnbox gives false, so the marker is GONE.
            this.textRequired.setVisibility(safeUnbox(required) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0xf sets all four bits, so the first pass also applies the default false of
            // isImageField and editable, hiding the preview and disabling both buttons until the
            // setters run.
            mDirtyFlags = 0xfL;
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
