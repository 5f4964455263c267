/*
 * Abstract base that keeps the market LinearLayout handed in by a subclass constructor, passing
 * the binding component, root and local field count straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of MarketCardBinding: the market list inside the card.
 */
public abstract class MarketCardBindingBase extends ViewDataBinding {

    @NonNull
    public final LinearLayout llMarket;

    protected MarketCardBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout llMarket) {
        super(bindingComponent, root, localFieldCount);
        this.llMarket = llMarket;
    }
}
