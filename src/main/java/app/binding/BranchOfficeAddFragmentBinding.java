/*
 * Exposes an icon and the three text inputs of a branch-office entry form. Given a
 * DistributorViewModel, it links each input's text with one of the model's observable strings.
 * setViewModel fills each input from its field and adds a watcher that copies edits back. The
 * dirty-bit cycle writes no views, because the links live in the watchers. Any other object passed
 * as the view model is stored but links nothing.
 */
package app.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

import app.distributor.DistributorViewModel;

/**
 * Binding of layout branch_office_add_fragment: its root, the views its callers use and the values it shows.
 */
public class BranchOfficeAddFragmentBinding extends ViewDataBinding {

    /**
     * Maps the four view ids to slots 1 to 4 of the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customer_add_icon, 1);
        sViewsWithIds.put(R.id.et_branch_office_name, 2);
        sViewsWithIds.put(R.id.et_branch_office_address, 3);
        sViewsWithIds.put(R.id.et_branch_office_phone, 4);
    }

    @NonNull
    public final ImageView customerAddIcon;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText addressEdit;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    private final LinearLayout rootLayout;
    private Object viewModel;
    private long mDirtyFlags = -1;

    public BranchOfficeAddFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four id-mapped views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private BranchOfficeAddFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        customerAddIcon = (ImageView) bindings[1];
        nameEdit = (EditText) bindings[2];
        addressEdit = (EditText) bindings[3];
        phoneEdit = (EditText) bindings[4];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Two-way text of the three inputs. The fragment sends mobileInput as the address and
     * addressInput as the phone, so the inputs are bound that way.
     */
    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
        if (viewModel instanceof DistributorViewModel) {
            DistributorViewModel model = (DistributorViewModel) viewModel;
            bindText(nameEdit, model.getNameInput());
            bindText(addressEdit, model.getMobileInput());
            bindText(phoneEdit, model.getAddressInput());
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class is given a field count of 0, so no observable is registered and no field
        // change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No layout expression is evaluated here, so the pass only clears the bit set by
            // setViewModel or invalidateAll.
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

    /**
     * Copies field into the input, then keeps field equal to the input's text after each change.
     * Each call adds its own watcher to the input.
     */
    private static void bindText(EditText edit, ObservableField<String> field) {
        // This runs before the watcher is added, so loading the model's text does not echo back
        // into field through this watcher.
        edit.setText(field.get());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes on every change, so field holds the full text after each keystroke:
                // typing "ab" sets it to "a", then "ab". Nothing here updates the input when field
                // changes later.
                field.set(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
