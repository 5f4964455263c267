package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of CustomerNameBinding: the three texts and the customerItemModel variable. The variable is
 * typed Object until productGroup.CustomerItemModel exists; then field and setter take that type.
 */
public abstract class CustomerNameBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView textCreditLimit;
    @NonNull
    public final TextView textOutstanding;
    @NonNull
    public final TextView textCustomerName;
    @Nullable
    protected Object customerItemModel;

    protected CustomerNameBindingBase(Object bindingComponent, View root, int localFieldCount,
            TextView textCreditLimit, TextView textOutstanding, TextView textCustomerName) {
        super(bindingComponent, root, localFieldCount);
        this.textCreditLimit = textCreditLimit;
        this.textOutstanding = textOutstanding;
        this.textCustomerName = textCustomerName;
    }

    public abstract void setCustomerItemModel(@Nullable Object customerItemModel);
}
