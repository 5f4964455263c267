/*
 * Holds the state of an order preview shared between an activity and the preview dialog. The order
 * and its dealer and distributor flags are LiveData. Transport, delivery and total values are
 * ObservableFields for data binding, and visibility switches are LiveData too. The two flags
 * together select one of four order kinds, and loadDiscountSettings reads the matching preference
 * switches into plain booleans. Those booleans are not observable and only change when
 * loadDiscountSettings is called again after the flags change. applyOrderDetails copies transport
 * and delivery data only from primary orders.
 */
package app.order;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.PreferenceUtil;
import app.util.DateUtils;
import app.util.StringUtils;

import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.TransportModeDTO;

import model.AppSetting;

public class OrderPreviewViewModel extends AndroidViewModel {

	private final MutableLiveData<Boolean> dealerFlag = new MutableLiveData<>();
	private final MutableLiveData<Boolean> distributorFlag = new MutableLiveData<>();
	private final MutableLiveData<OrderBaseDTO> order = new MutableLiveData<>();

	/**
	 * Bound directly by data binding layouts; setting them needs no lifecycle owner.
	 */
	private final ObservableField<String> transportMode = new ObservableField<>();
	private final ObservableField<Double> transportCost = new ObservableField<>();
	private final ObservableField<String> deliveryDate = new ObservableField<>();
	private final ObservableField<Double> totalAmount = new ObservableField<>();
	private final ObservableField<Double> totalVolume = new ObservableField<>();

	private final MutableLiveData<Boolean> primaryVisible = new MutableLiveData<>();
	private final MutableLiveData<Boolean> additionalDiscountVisible = new MutableLiveData<>();
	private final MutableLiveData<Boolean> adjustmentVisible = new MutableLiveData<>();
	private final MutableLiveData<Boolean> summaryVisible = new MutableLiveData<>();

	/**
	 * Snapshots of preferences taken by the latest loadDiscountSettings call, not recomputed when
	 * the flags change.
	 */
	private boolean discountEnabled;
	private boolean additionalDiscountEnabled;
	private boolean adjustmentEnabled;
	private boolean transportModeEnabled;

	public OrderPreviewViewModel(Application application) {
		super(application);
		// At this point both flags are still unset, so callers reload after setting them, as the
		// preview dialog does.
		loadDiscountSettings(application.getApplicationContext());
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate.set(deliveryDate);
	}

	public void setDistributorFlag(Boolean distributorFlag) {
		// LiveData.setValue must run on the main thread and synchronously notifies active
		// observers, such as the dialog's settings reload.
		this.distributorFlag.setValue(distributorFlag);
	}

	public void setDealerFlag(Boolean dealerFlag) {
		this.dealerFlag.setValue(dealerFlag);
	}

	public void setOrder(OrderBaseDTO order) {
		this.order.setValue(order);
	}

	public void setAdditionalDiscountVisible(Boolean additionalDiscountVisible) {
		this.additionalDiscountVisible.setValue(additionalDiscountVisible);
	}

	public void setPrimaryVisible(Boolean primaryVisible) {
		this.primaryVisible.setValue(primaryVisible);
	}

	public void setAdjustmentVisible(Boolean adjustmentVisible) {
		this.adjustmentVisible.setValue(adjustmentVisible);
	}
	public LiveData<Boolean> getSummaryVisible() {
		return this.summaryVisible;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount.set(totalAmount);
	}

	public void setTotalVolume(Double totalVolume) {
		this.totalVolume.set(totalVolume);
	}
	public void setTransportCost(Double transportCost) {
		this.transportCost.set(transportCost);
	}
	public void setTransportMode(String transportMode) {
		this.transportMode.set(transportMode);
	}

	public ObservableField<String> getDeliveryDate2() {
		return this.deliveryDate;
	}

	public LiveData<Boolean> getDistributorFlag() {
		return this.distributorFlag;
	}
	public LiveData<Boolean> getDealerFlag() {
		return this.dealerFlag;
	}
	public LiveData<OrderBaseDTO> getOrder() {
		return this.order;
	}

	public LiveData<Boolean> getAdditionalDiscountVisible() {
		return this.additionalDiscountVisible;
	}

	public LiveData<Boolean> getPrimaryVisible() {
		return this.primaryVisible;
	}

	public LiveData<Boolean> getAdjustmentVisible() {
		return this.adjustmentVisible;
	}

	public ObservableField<Double> getTotalAmount() {
		return totalAmount;
	}

	public ObservableField<Double> getTotalVolume() {
		return totalVolume;
	}

	public ObservableField<Double> getTransportCost2() {
		return transportCost;
	}

	public ObservableField<String> getTransportMode2() {
		return transportMode;
	}

	public void loadDiscountSettings(Context context) {
		AppSetting discountSetting;
		// Discount setting: distributor with dealer uses the dealer percentage, dealer alone uses
		// the distributor percentage, and without dealer both branches use the customer
		// percentage.
		if (StringUtils.isTrue(distributorFlag.getValue())) {
			discountSetting = StringUtils.isTrue(dealerFlag.getValue())?AppSetting.SET_DISCOUNT_FOR_DEALER_IN_PERCENTAGE:AppSetting.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
		} else {
			discountSetting = StringUtils.isTrue(dealerFlag.getValue())?AppSetting.SET_DISCOUNT_FOR_DISTRIBUTOR_IN_PERCENTAGE:AppSetting.SET_DISCOUNT_FOR_CUSTOMER_IN_PERCENTAGE;
		}

		discountEnabled = PreferenceUtil.getBoolean(context, discountSetting);

		AppSetting additionalDiscountEnableSetting = null;
		// Additional discount maps distributor with dealer to dealer orders, distributor alone to
		// retailer-to-dealer orders, dealer alone to primary orders, and neither to secondary
		// orders.
		if (StringUtils.isTrue(distributorFlag.getValue())) {
			additionalDiscountEnableSetting = StringUtils.isTrue(dealerFlag.getValue())? AppSetting.APPLY_ADDITIONAL_DISCOUNT_ON_DEALER_ORDER:AppSetting.APPLY_ADDITIONAL_DISCOUNT_ON_RETAILER_TO_DEALER_ORDER;
		} else {
			additionalDiscountEnableSetting = StringUtils.isTrue(dealerFlag.getValue())? AppSetting.APPLY_ADDITIONAL_DISCOUNT_ON_PRIMARY_ORDER:AppSetting.APPLY_ADDITIONAL_DISCOUNT_ON_SECONDARY_ORDER;
		}
		additionalDiscountEnabled = PreferenceUtil.getBoolean(context, additionalDiscountEnableSetting);

		AppSetting applyAdjustmentSetting = null;
		// Adjustment follows the same four-way mapping as the additional discount.
		if (StringUtils.isTrue(distributorFlag.getValue())) {
			applyAdjustmentSetting = StringUtils.isTrue(dealerFlag.getValue())? AppSetting.APPLY_ADJUSTMENT_ON_DEALER_ORDER:AppSetting.APPLY_ADJUSTMENT_ON_RETAILER_TO_DEALER_ORDER;
		} else {
			applyAdjustmentSetting = StringUtils.isTrue(dealerFlag.getValue())? AppSetting.APPLY_ADJUSTMENT_ON_PRIMARY_ORDER:AppSetting.APPLY_ADJUSTMENT_ON_SECONDARY_ORDER;
		}

		adjustmentEnabled = PreferenceUtil.getBoolean(context, applyAdjustmentSetting);

		// The transport mode switch is read the same way whatever the flags.
		transportModeEnabled = PreferenceUtil.getBoolean(context, AppSetting.TAG_TRANSPORT_MODE_WITH_PRIMARY_ORDER);

	}

	public boolean isAdditionalDiscountEnabled() {
		return additionalDiscountEnabled;
	}

	public boolean isAdjustmentEnabled() {
		return adjustmentEnabled;
	}

	public boolean isDiscountEnabled() {
		return discountEnabled;
	}

	public boolean isTransportModeEnabled() {
		return transportModeEnabled;
	}

	/**
	 * Non-primary orders return without changes, so earlier transport and date values remain. For
	 * a primary order, the cost is always copied even when null. The mode and date are copied only
	 * when present, and the date goes through DateUtils.formatDate.
	 */
	public void applyOrderDetails(OrderBaseDTO orderDto) {
		if (orderDto == null) return;
		boolean primaryOrder = orderDto instanceof PrimaryOrderDTO;
		if (primaryOrder) {
			TransportModeDTO transportModeDto = ((PrimaryOrderDTO) orderDto).getTransportMode();
			if (transportModeDto!= null) {
				setTransportMode(transportModeDto.getName());
			}
		}
		if (primaryOrder) {
			setTransportCost(((PrimaryOrderDTO) orderDto).getTransportCost());
		}

		if (primaryOrder) {
			String deliveryDate = ((PrimaryOrderDTO) orderDto).getDeliveryDate();
			if (deliveryDate!=null) {
				setDeliveryDate(DateUtils.formatDate(deliveryDate));
			}
		}
	}

	/**
	 * Clears the flags, order and three visibility values; totals, transport fields, delivery date
	 * and primaryVisible keep their last values. Observers receive null, and applyOrderDetails
	 * returns immediately on a null order.
	 */
	public void reset() {
		setDealerFlag(null);
		setDistributorFlag(null);
		setOrder(null);
		setAdditionalDiscountVisible(null);
		setAdjustmentVisible(null);
		setSummaryVisible(null);
	}

	public void setSummaryVisible(Boolean visible) {
		this.summaryVisible.setValue(visible);
	}

}
