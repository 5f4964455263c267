/*
 * A dialog that previews an order held in the activity-scoped OrderPreviewViewModel. It renders
 * one row for each detail that is not deleted and one row for each order-level or item-level
 * offer. It pushes the total amount, total volume and a same-product flag into the view model, and
 * on confirm it sets the summary visible before dismissing. The lifecycle callbacks depend on each
 * other: onAttach stores the context, onCreateView inflates the binding with it, and
 * onActivityCreated gets the view model, loads settings, wires observers and builds the rows. The
 * rows are built only there, so later order changes update the view model's transport fields
 * without rebuilding them.
 */
package app.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.util.SecondaryOrderSaver;
import app.util.PriceLabels;
import app.util.StringUtils;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.OrderOfferDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.padma.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.binding.OrderDetailsCampaignListItemBinding;
import app.binding.OrderDetailsListItemBinding;
import app.binding.OrderPreviewDialogFragmentBinding;
import model.QuantityType;

public class OrderPreviewDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and used for inflation, analytics and preference lookups, so it must exist
     * before onCreateView runs.
     */
    private Context context;
    private FirebaseAnalytics analytics;
    private OrderPreviewViewModel viewModel;

    private OrderPreviewDialogFragmentBinding binding;

    private void closeDialog() {
        dismiss();
    }

    private void bindClickListeners() {
        this.binding.btnCancel.setOnClickListener(this::onCancelClicked);
        this.binding.btnConfirm.setOnClickListener(this::onConfirmClicked);
    }

    private void onCancelClicked(View v) {
        closeDialog();
    }

    private void onConfirmClicked(View view) {
        acceptAndClose();
    }

    private void onDealerFlagChanged(Boolean flag) {
        viewModel.loadDiscountSettings(context);
    }

    private void onOrderTypeChanged(Boolean primaryOrder) {
        viewModel.loadDiscountSettings(context);
    }

    public static OrderPreviewDialogFragment newInstance() {
        OrderPreviewDialogFragment fragment = new OrderPreviewDialogFragment();
        return fragment;
    }

    /**
     * Clears the container first so a repeated call does not duplicate rows. Order-level offers
     * come before item-level ones, and null entries are skipped.
     */
    private void populateCampaignOffers() {
        binding.layoutCampaignList.removeAllViews();
		OrderBaseDTO orderDto = viewModel.getOrder().getValue();
		List<OrderOfferDTO> offerList = new ArrayList<>();
		if (orderDto!=null && StringUtils.isNotEmpty(orderDto.getOrderOfferList())) {
			offerList.addAll(orderDto.getOrderOfferList());
		}
		if (orderDto!=null && StringUtils.isNotEmpty(orderDto.getItemOfferList())) {
			offerList.addAll(orderDto.getItemOfferList());
		}
		if (StringUtils.isNotEmpty(offerList)) {
			for (OrderOfferDTO offerDTO : offerList) {
				if(offerDTO==null) continue;
				OrderDetailsCampaignListItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_details_campaign_list_item, null, false);
				itemBinding.setOffer(offerDTO);
				binding.layoutCampaignList.addView(itemBinding.getRoot());
			}
		}
    }

    private void populateOrderDetails() {
    	binding.layoutOrderDetailsList.removeAllViews();
		OrderBaseDTO orderDto = viewModel.getOrder().getValue();
		if(orderDto==null) return;
		List<? extends OrderDetailsBaseDTO> detailsList = null;
		// The two flags pick the detail list. Distributor with dealer uses DealerOrderDTO,
		// distributor without dealer uses RetailerToDealerOrderDTO, dealer alone uses
		// PrimaryOrderDTO, and neither uses SecondaryOrderDTO. If the order's runtime type does
		// not match the flags, nothing is shown.
		if (StringUtils.isTrue(viewModel.getDistributorFlag().getValue())) {
			if (StringUtils.isTrue(viewModel.getDealerFlag().getValue())) {
				if (orderDto instanceof DealerOrderDTO) {
					detailsList = ((DealerOrderDTO) orderDto).getDealerOrderDetailList();
				}
			} else {
				if (orderDto instanceof RetailerToDealerOrderDTO) {
					detailsList = ((RetailerToDealerOrderDTO) orderDto).getRetailerToDealerOrderDetailList();
				}
			}
		} else {
			if (StringUtils.isTrue(viewModel.getDealerFlag().getValue())) {
				if (orderDto instanceof PrimaryOrderDTO) {
					detailsList = ((PrimaryOrderDTO) orderDto).getPrimaryOrderDetailList();
				}
			} else {
				if (orderDto instanceof SecondaryOrderDTO) {
					detailsList = ((SecondaryOrderDTO) orderDto).getSecondaryOrderDetailList();
				}
			}
		}
		if (detailsList == null) return;
		// An empty list leaves totals and volume at whatever the view model held before.
		if (StringUtils.isNotEmpty(detailsList)) {
			Double totalVolume = 0D;
			for (OrderDetailsBaseDTO detailsDto : detailsList) {
				// Only details for which StringUtils.isFalse(getDeleted()) holds get a row and
				// count toward volume.
				if (detailsDto==null || !StringUtils.isFalse(detailsDto.getDeleted())) continue;
				OrderDetailsListItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_details_list_item, null, false);
				itemBinding.setDetail(detailsDto);
				itemBinding.setViewModel(viewModel);
				// A null volume adds nothing; for example, volumes 2.5, null and 1.0 give 3.5.
				if (detailsDto.getVolume()!=null) {
					totalVolume += detailsDto.getVolume();
				}
				binding.layoutOrderDetailsList.addView(itemBinding.getRoot());
			}
			viewModel.setTotalVolume(totalVolume);
			// updateTotals gets the whole list, so its amount sum also covers details skipped
			// above as deleted.
			updateTotals(detailsList);
		}
    }

    private void populateAll() {
    	populateOrderDetails();
        populateCampaignOffers();
    }

	// Sums the detail amounts and checks whether every detail has the first detail's product display name
	private void updateTotals(List<? extends OrderDetailsBaseDTO> detailsList) {
    	if (StringUtils.isEmpty(detailsList)) return;
		double totalAmount = 0D;
		boolean isGroupDiscount = true;
		String previousProductName = null;
    	// The first detail's display name is the reference. If that detail is null, the reference
    	// stays null, and the flag can stay true only if every other name also resolves to null.
    	OrderDetailsBaseDTO firstDetail = detailsList.get(0);
    	if(firstDetail!=null) {
    		previousProductName = findProductDisplayName(firstDetail.getProduct());
		}
    	for(int i=0; i<detailsList.size(); i++) {
    		OrderDetailsBaseDTO detail = detailsList.get(i);
    		if (detail==null) continue;
			String productDisplayName = findProductDisplayName(detail.getProduct());
			// For example, details worth 100.0 and 50.5 give a totalAmount of 150.5.
			double detailsAmount = SecondaryOrderSaver.calculateAmount(detail);
			totalAmount += detailsAmount;
			// One mismatched name clears the flag for good; a one-detail list always keeps it
			// true.
			if (!StringUtils.isEqual(productDisplayName, previousProductName)) {
				isGroupDiscount = false;
			}
		}

		// primaryVisible is true only when every non-null detail shares one display name.
		viewModel.setPrimaryVisible(isGroupDiscount);
		viewModel.setTotalAmount(totalAmount);

	}

	/**
	 * Returns null when no QuantityType matches the resolved name. The resolved name also depends
	 * on the dealer and distributor flags, so one product can map differently per order kind.
	 */
	private String findProductDisplayName(ProductDTO productDTO) {
		String productDisplayName = null;
		// The label comes from PriceLabels with the current dealer and distributor flags and is
		// then looked up by name among QuantityType values.
		QuantityType quantityType = QuantityType.findByName(PriceLabels.getLabel(productDTO, StringUtils.isTrue(viewModel.getDealerFlag().getValue()), StringUtils.isTrue(viewModel.getDistributorFlag().getValue())));
		if(quantityType!=null) {
			productDisplayName = quantityType.getDisplayName();
		}
		return productDisplayName;
	}


    private void observeViewModel() {
        // Dealer flag changes reach onOrderTypeChanged and distributor flag changes reach
        // onDealerFlagChanged; both only call loadDiscountSettings, so the pairing does not change
        // behaviour.
        observeOrderType(viewModel.getDealerFlag());
        observeDealerFlag(viewModel.getDistributorFlag());
        observeOrder(viewModel.getOrder());

    }

    private void observeDealerFlag(LiveData<Boolean> live) {
        // LiveData delivers an already set value when the observer becomes active, so each handler
        // also fires once at start. Tying observers to the view lifecycle removes them when the
        // view is destroyed.
        live.observe(getViewLifecycleOwner(), this::onDealerFlagChanged);
    }

    private void observeOrderType(LiveData<Boolean> live) {
        live.observe(getViewLifecycleOwner(), this::onOrderTypeChanged);
    }

    private void observeOrder(LiveData<OrderBaseDTO> live) {
        // The order observer only refreshes transport and delivery values; it does not rebuild the
        // detail or offer rows.
        live.observe(getViewLifecycleOwner(), dto-> viewModel.applyOrderDetails(dto));
    }

    private void acceptAndClose() {
        // Only confirm sets summaryVisible; cancel dismisses without touching it.
        this.viewModel.setSummaryVisible(true);
        closeDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to the activity lets this dialog read the order and flags the host put in the
        // same view model. The binding must already exist from onCreateView.
        this.viewModel = new ViewModelProvider(requireActivity()).get(OrderPreviewViewModel.class);
        this.binding.setViewModel(viewModel);
        // Reloads settings with the current flags, since the constructor's load ran before any
        // flag was set.
        this.viewModel.loadDiscountSettings(context);
        bindClickListeners();
        observeViewModel();
        populateAll();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_preview_dialog_fragment, container, false);
        analytics = FirebaseAnalytics.getInstance(context);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // Logs a screen_view event naming this screen class each time the dialog resumes.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,"OrderPreviewDialogFragment");
        analytics.logEvent("screen_view", bundle);
    }

}
