/*
 * Bottom-sheet dialog for filtering by market and product. It edits a working value held in a
 * fragment-scoped SalesTeamFilterViewModel and hands it back as the shared pending criteria on
 * Apply. onActivityCreated resets the working value from FilterSharedViewModel's pending criteria,
 * then hosts a MarketFragment and fills a product spinner, and both write their selections into
 * that working value. Apply stores it as pendingCriteria and posts applied; Cancel only dismisses.
 * The context saved in onAttach is used to load products and build the spinner, and the fragment
 * lifecycle sets it before onActivityCreated runs.
 */
package app.dashboard.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.BaseEntityDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.padma.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.model.ProductMarketSelection;
import app.model.ProductClassification;

import app.dao.ProductRepository;

import app.model.MarketSelection;

import app.netPayable.FilterMapper;

import app.binding.SalesTeamFilterDialogBinding;

import app.market.MarketFragment;

import app.util.TextFormatter;

public class SalesTeamFilterDialog extends BottomSheetDialogFragment {

    private Context context;
    private SalesTeamFilterViewModel viewModel;
    private SalesTeamFilterDialogBinding binding;
    private FilterSharedViewModel sharedViewModel;

    public SalesTeamFilterDialog() {
    }

    public static SalesTeamFilterDialog newInstance() {
        return new SalesTeamFilterDialog();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(
                        inflater, R.layout.sales_team_filter_dialog_fragment, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the repository, the adapter and the text formatting in setupProductSpinner.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // ✅ When the dialog is shown, force it to FULLY EXPANDED state
        dialog.setOnShowListener(dialogInterface -> {
            // Runs on every show, when the sheet container exists, so the sheet opens fully
            // expanded.
            SalesTeamFilterDialog.expandBottomSheet(dialogInterface);
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fragment-scoped, unlike the activity-scoped shared model below.
        viewModel = new ViewModelProvider(this).get(SalesTeamFilterViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(FilterSharedViewModel.class);
        // Unlike the collection dialog, this always replaces the working value, so on every
        // activity-created pass it starts again from the shared pending criteria.
        viewModel.setCriteria(ProductMarketSelection.copyOf(sharedViewModel.getPendingCriteria()));
        // Order matters: the criteria must be set before the market fragment and the spinner read
        // them, and the click handlers need sharedViewModel.
        setupMarketFragment();
        setupProductSpinner();
        bindClickListeners();
        setupOptions();
    }

    private void setupOptions() {}

    private void setupMarketFragment() {
        ProductMarketSelection criteria = viewModel.getCriteria().getValue();
        // With no criteria yet, null is passed through FilterMapper to the picker.
        MarketFragment marketFragment = MarketFragment.newInstance(FilterMapper.toMarketSelection(criteria == null ? null : criteria.getMarket()));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace keeps a single MarketFragment, the one given the listener below; commit is
        // deferred, so the listener is set in time.
        transaction.replace(R.id.market_fragment_container, marketFragment);
        transaction.commit();
        marketFragment.setOnMarketSelectedListener(this::onMarketSelected);
    }

    private void onMarketSelected(@Nullable MarketSelection marketSelection) {
        LiveData<ProductMarketSelection> ov = viewModel.getCriteria();
        // Creates criteria on the first selection; the read below uses the same holder, so it sees
        // the new object.
        if (ov.getValue() == null) {
            viewModel.setCriteria(new ProductMarketSelection());
        }
        // Changes the held object in place without setting a new value, so observers of
        // getCriteria are not told about it.
        ov.getValue().setMarket(FilterMapper.fromMarketSelection(marketSelection));
    }

    private void setupProductSpinner() {
        ProductClassification productClassification = new ProductClassification();
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Queries with freshly created, unfilled criteria and classification objects and uses the
        // returned list directly for the spinner.
        ProductRepository repository = new ProductRepository(context);
        List<ProductDTO> selectableProducts =
                repository.getProducts(searchCriteria, productClassification);
        // A null result counts as no products, which leaves only the all entry.
        if (selectableProducts == null) {
            selectableProducts = new ArrayList<>();
        }
        // a leading null entry stands for "all products"
        if (selectableProducts.isEmpty() || selectableProducts.get(0) != null) {
            selectableProducts.add(0, null);
        }
        // Names and ids are filled in the same order as selectableProducts, so spinner position i
        // maps to productIds.get(i) and productList.get(i). For [null, A(id 5), B(id 9)]: ids
        // [null, 5, 9], names [all label, formatted A, formatted B].
        List<String> productNames = new ArrayList<>();
        List<Long> productIds = new ArrayList<>();
        for (ProductDTO product : selectableProducts) {
            if (product == null) {
                productIds.add(null);
                productNames.add(getResources().getString(R.string.all));
            } else {
                productIds.add(product.getId());
                String localizedName = product.getName();
                productNames.add(TextFormatter.formatText(context, localizedName));
            }
        }
        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<>(
                        context, android.R.layout.simple_spinner_dropdown_item, productNames);
        binding.layoutProduct.spinner.setAdapter(spinnerAdapter);
        // Stays at 0, the null all entry, when there are no criteria or no chosen product; with
        // ids [null, 5, 9] and a chosen id of 9, the position comes from
        // TextFormatter.indexOf(productIds, 9).
        int index = 0;
        ProductMarketSelection criteria = this.viewModel.getCriteria().getValue();
        if (criteria != null) {
            BaseEntityDTO selection = criteria.getProduct();
            if (selection != null) {
                index = TextFormatter.indexOf(productIds, selection.getId());
            }
        }
        binding.layoutProduct.spinner.setSelection(index);
        // A final copy is needed because selectableProducts is reassigned above and an anonymous
        // class may capture only effectively final locals.
        final List<ProductDTO> productList = selectableProducts;
        // Android also calls onItemSelected for the initial selection once the spinner is laid
        // out, so the product is written even with no user change; position 0 writes null.
        binding.layoutProduct.spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        if (viewModel.getCriteria().getValue() == null) {
                            viewModel.setCriteria(new ProductMarketSelection());
                        }
                        // Stores the ProductDTO itself, or null for all, by changing the held
                        // criteria in place.
                        viewModel.getCriteria().getValue().setProduct(productList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    private void bindClickListeners() {
        binding.layoutButtons.btnCancel.setOnClickListener(this::onCancelClicked);
        binding.layoutButtons.btnApply.setOnClickListener(this::onApplyClicked);
    }

    private void onApplyClicked(View view) {
        // Writes pendingCriteria, not criteria, so this dialog's result is kept apart from the
        // collection dialog's; it is set before applied is posted.
        sharedViewModel.setPendingCriteria(viewModel.getCriteria().getValue());
        sharedViewModel.setApplied(true);
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private static void expandBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        // design_bottom_sheet is the Material id of the sheet container; if it is not found, the
        // sheet keeps its default state.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
