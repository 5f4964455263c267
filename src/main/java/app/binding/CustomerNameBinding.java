/*
 * Binds a customer item model to three text views inside a linear layout, using the AndroidX data
 * binding dirty-flag scheme. Setting the model sets bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings takes a copy of the flags and clears them under the
 * object lock. When either bit was set, it reads the credit limit, outstanding value and customer
 * name from the model and passes them to the binding adapters. The model is never observed, so a
 * change inside it only reaches the views after the setter or invalidateAll is called again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.CustomerDTO;

import adapter.BindingAdapters;
import textbinding.BindingTextHelper;
import productGroup.CustomerItemModel;

public class CustomerNameBinding extends CustomerNameBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending work as a bit set: 0x1 means a new model was set and 0x2 means a full invalidation.
     * Every read and write of it happens under synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public CustomerNameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array. Slot 0 holds the root linear layout and slots 1 to
        // 3 hold the tagged text views, which the private constructor hands out.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CustomerNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text views are passed from slots 3, 2 and 1 in the base constructor's parameter
        // order. The 0 means no observable local fields are tracked.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        mDirtyFlags = -1;
        rootLayout = (LinearLayout) bindings[0];
        // The tags are cleared once the views have been looked up, and setRootTag then attaches
        // this binding to the root view.
        rootLayout.setTag(null);
        textCreditLimit.setTag(null);
        textOutstanding.setTag(null);
        textCustomerName.setTag(null);
        setRootTag(root);
        // Replaces the -1 set above with 0x2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are ever registered, so there is no field change to report.
        return false;
    }

    @Override
    public void setCustomerItemModel(@Nullable CustomerItemModel customerItemModel) {
        // The model is stored before the dirty bit is set, so a pass that sees bit 0x1 reads the
        // new model.
        this.customerItemModel = customerItemModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A setter that runs during
            // binding therefore sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerItemModel itemModel = customerItemModel;
        CustomerDTO customer = null;
        String customerName = null;
        double creditLimit = 0;

        double outstandingValue = 0;
        // Mask 0x3 covers both the model bit and the invalidation bit. With a null model all three
        // values keep their defaults, so the views receive 0, 0 and null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (itemModel != null) {
                // read customerItemModel.getOutstandingValue()
                outstandingValue = itemModel.getOutstandingValue();
                // read customerItemModel.getCreditLimit()
                creditLimit = itemModel.getCreditLimit();
                // read customerItemModel.getCustomer()
                customer = itemModel.getCustomer();
            }

            // read customerItemModel.getCustomer().getCustomerName()
            if (customer != null) {
                customerName = customer.getCustomerName();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setAmountText(this.textCreditLimit, creditLimit);
            BindingAdapters.setValueText(this.textOutstanding, outstandingValue);
            BindingTextHelper.setText(this.textCustomerName, customerName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 rather than 0x1 so a full rebind stays distinct from a model change.
            // executeBindings handles both through mask 0x3.
            mDirtyFlags = 0x2L;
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
