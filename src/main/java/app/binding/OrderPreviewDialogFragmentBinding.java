package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

import app.order.OrderPreviewViewModel;
import app.util.CurrencyFormatter;

/**
 * Binding of order_preview_dialog_fragment: the detail and campaign rows' containers, the totals
 * the view model holds, and the two buttons.
 */
public class OrderPreviewDialogFragmentBinding extends ViewDataBinding {
    public final Button btnCancel;
    public final Button btnConfirm;
    public final LinearLayout layoutOrderDetailsList;
    public final LinearLayout layoutCampaignList;
    public final TextView totalVolumeView;
    public final TextView totalAmountView;
    private OrderPreviewViewModel viewModel;

    public OrderPreviewDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        btnCancel = root.findViewById(R.id.btn_cancel);
        btnConfirm = root.findViewById(R.id.btn_confirm);
        layoutOrderDetailsList = root.findViewById(R.id.layout_order_details_list);
        layoutCampaignList = root.findViewById(R.id.layout_campaign_list);
        totalVolumeView = root.findViewById(R.id.tv_total_volume);
        totalAmountView = root.findViewById(R.id.tv_total_amount);
        root.setTag(null);
    }

    public void setViewModel(OrderPreviewViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        if (viewModel == null) return;
        totalVolumeView.setText(CurrencyFormatter.format(viewModel.getTotalVolume().get()));
        totalAmountView.setText(CurrencyFormatter.format(viewModel.getTotalAmount().get()));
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
