/*
 * Holds the LinearLayout root of a list item layout that binds no variables. The public
 * constructor asks mapBindings for one slot and hands the array to the private one, which reads
 * slot 0, clears its tag, tags the root with this binding and calls invalidateAll.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout invoice_summary_by_customer_list_item: its root.
 */
public class InvoiceSummaryByCustomerListItemBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll overwrites it with
     * 0x1.
     */
    private long mDirtyFlags = -1;

    public InvoiceSummaryByCustomerListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private InvoiceSummaryByCustomerListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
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
            // Bit 0x1 is the only flag; once set, hasPendingBindings stays true until
            // executeBindings zeroes the mask.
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
