package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.padma.R;

import app.order.OrderPreviewViewModel;
import app.util.CurrencyFormatter;

/**
 * Binding of order_details_list_item: one order line's product, quantity and total.
 */
public class OrderDetailsListItemBinding extends ViewDataBinding {
    public final TextView productView;
    public final TextView quantityView;
    public final TextView totalView;
    private OrderDetailsBaseDTO detail;
    private OrderPreviewViewModel viewModel;

    public OrderDetailsListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        productView = root.findViewById(R.id.tv_product);
        quantityView = root.findViewById(R.id.tv_quantity);
        totalView = root.findViewById(R.id.tv_total);
        root.setTag(null);
    }

    public void setDetail(OrderDetailsBaseDTO detail) {
        this.detail = detail;
        invalidateAll();
    }

    public void setViewModel(OrderPreviewViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        if (detail == null) return;
        productView.setText(detail.getProduct() == null ? "" : detail.getProduct().getName());
        quantityView.setText(detail.getQuantity() == null ? "" : String.valueOf(detail.getQuantity()));
        totalView.setText(CurrencyFormatter.format(detail.getTotalAmount()));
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
