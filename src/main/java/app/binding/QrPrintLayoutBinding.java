/*
 * Exposes two image views, four text views and a print-area container from an inflated layout for
 * callers to fill, with no variables and no observed fields. Construction maps the views by id
 * into an eight-slot array, tags the root and marks one dirty bit; a binding pass only clears it.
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
 * Binding of layout qr_print_layout: its root, the views its callers use.
 */
public class QrPrintLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to slots 1 through 7; slot 0 is the root, so the constructor reads bindings[1]
        // to bindings[7] in this same order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.visit_qr_image, 1);
        sViewsWithIds.put(R.id.website_qr_image, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.code_text, 4);
        sViewsWithIds.put(R.id.mobile_text, 5);
        sViewsWithIds.put(R.id.website_text, 6);
        sViewsWithIds.put(R.id.print_area, 7);
    }

    @NonNull
    public final ImageView visitQrImage;
    @NonNull
    public final ImageView websiteQrImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final TextView mobileText;
    @NonNull
    public final TextView websiteText;
    @NonNull
    public final LinearLayout printArea;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public QrPrintLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids in sViewsWithIds, matching the indexes the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private QrPrintLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        visitQrImage = (ImageView) bindings[1];
        websiteQrImage = (ImageView) bindings[2];
        nameText = (TextView) bindings[3];
        codeText = (TextView) bindings[4];
        mobileText = (TextView) bindings[5];
        websiteText = (TextView) bindings[6];
        printArea = (LinearLayout) bindings[7];
        // The root is read from slot 0 after the seven child views, and it is untagged before the
        // binding tags it for itself.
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

    /**
     * True while any dirty bit remains, from construction until the first executeBindings clears
     * the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
