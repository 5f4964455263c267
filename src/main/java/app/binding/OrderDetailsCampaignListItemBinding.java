package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.OrderOfferDTO;

/**
 * Binding of order_details_campaign_list_item: one campaign offer applied to the order.
 */
public class OrderDetailsCampaignListItemBinding extends ViewDataBinding {
    private OrderOfferDTO offer;

    public OrderDetailsCampaignListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
    }

    public void setOffer(OrderOfferDTO offer) {
        this.offer = offer;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        if (offer != null) ((TextView) getRoot()).setText("Offer #" + offer.getId());
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return true;
    }
}
