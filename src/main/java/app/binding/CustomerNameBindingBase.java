/*
 * Abstract base that holds three text views and the current customer model for a customer name
 * layout. Subclasses supply the views through the constructor and decide, in setCustomerItemModel,
 * how the model reaches them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import productGroup.CustomerItemModel;

/**
 * Base of CustomerNameBinding: the three texts and the customerItemModel variable.
 */
public abstract class CustomerNameBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView textCreditLimit;
    @NonNull
    public final TextView textOutstanding;
    @NonNull
    public final TextView textCustomerName;
    /**
     * The base class never assigns this field; subclasses keep the model here and may leave it
     * null.
     */
    @Nullable
    protected CustomerItemModel customerItemModel;

    protected CustomerNameBindingBase(Object bindingComponent, View root, int localFieldCount,
            TextView textCreditLimit, TextView textOutstanding, TextView textCustomerName) {
        super(bindingComponent, root, localFieldCount);
        this.textCreditLimit = textCreditLimit;
        this.textOutstanding = textOutstanding;
        this.textCustomerName = textCustomerName;
    }

    public abstract void setCustomerItemModel(@Nullable CustomerItemModel customerItemModel);
}
