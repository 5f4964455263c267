/*
 * Exposes the two QR image views and four text views of a preview screen for callers to fill
 * directly, and accepts a view model and a fragment as plain objects. Each setter stores its
 * value, sets its own dirty bit (0x1 view model, 0x2 fragment) and schedules a rebind.
 * executeBindings only clears the bits and writes nothing to the views, so whatever they display
 * is set by callers through the public view fields.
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
 * Binding of layout distributor_details_qr_code_pdf_preview_fragment: its root, the views its callers use and the values it shows.
 */
public class DistributorDetailsQrCodePdfPreviewFragmentBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 go to the id-mapped views in the order the constructor reads them; slot 0
        // is the root.
        sViewsWithIds.put(R.id.visit_qr_image, 1);
        sViewsWithIds.put(R.id.website_qr_image, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.code_text, 4);
        sViewsWithIds.put(R.id.mobile_text, 5);
        sViewsWithIds.put(R.id.website_text, 6);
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
    private final LinearLayout rootLayout;
    /**
     * Typed as Object, so any value is accepted; no code here reads it back.
     */
    private Object viewModel;
    private Object fragment;
    private long mDirtyFlags = -1;

    public DistributorDetailsQrCodePdfPreviewFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DistributorDetailsQrCodePdfPreviewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        visitQrImage = (ImageView) bindings[1];
        websiteQrImage = (ImageView) bindings[2];
        nameText = (TextView) bindings[3];
        codeText = (TextView) bindings[4];
        mobileText = (TextView) bindings[5];
        websiteText = (TextView) bindings[6];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps a pending fragment bit intact.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setFragment(Object fragment) {
        this.fragment = fragment;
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
        synchronized (this) {
            // Zeroes both bits without reading the stored view model or fragment.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 is both setter bits. Example: setFragment alone leaves 0x2, and
            // hasPendingBindings stays true until the next pass clears it.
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
