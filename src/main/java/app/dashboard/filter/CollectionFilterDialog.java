/*
 * Bottom-sheet dialog that edits a market filter in its own working value and hands it to the
 * activity-wide FilterSharedViewModel when the user taps Apply. onActivityCreated wires
 * everything: it takes the fragment-scoped CollectionFilterViewModel and the activity-scoped
 * shared model, seeds the working value from the shared criteria, then hosts a MarketFragment
 * whose selections are written into that value. Apply stores the working value as the shared
 * criteria and posts applied; Cancel only dismisses, so the shared criteria stay as they were. The
 * sheet is forced to its expanded state each time it is shown.
 */
package app.dashboard.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.padma.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.model.ProductMarketSelection;

import app.model.MarketSelection;

import app.netPayable.FilterMapper;

import app.binding.CollectionFilterDialogBinding;

import app.market.MarketFragment;

public class CollectionFilterDialog extends BottomSheetDialogFragment {

    private CollectionFilterViewModel viewModel;
    private CollectionFilterDialogBinding binding;
    private FilterSharedViewModel sharedViewModel;

    public CollectionFilterDialog() {
    }

    public static CollectionFilterDialog newInstance() {
        return new CollectionFilterDialog();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates through data binding so views of the included button layout are reachable as
        // fields; the root is not attached to container because the dialog attaches it itself.
        binding =
                DataBindingUtil.inflate(
                        inflater, R.layout.collection_filter_dialog_fragment, container, false);
        // Makes the fragment the lifecycle owner so LiveData bound in the layout updates only
        // while the fragment is active.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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
            // Runs on every show, when the sheet container exists, so the sheet opens at full
            // height rather than at its peek height.
            CollectionFilterDialog.expandBottomSheet(dialogInterface);
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the working value survives a configuration change, while the
        // shared model, scoped to the activity, is the instance other screens see.
        viewModel = new ViewModelProvider(this).get(CollectionFilterViewModel.class);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(FilterSharedViewModel.class);
        // Seeds only when empty, so after recreation the retained working value, with any
        // unapplied edits, is kept instead of being reset from the shared criteria.
        if (viewModel.getCriteria().getValue() == null) {
            viewModel.setCriteria(ProductMarketSelection.copyOf(sharedViewModel.getCriteria()));
        }
        // Order matters: the market fragment reads the criteria seeded just above, and the click
        // handlers need sharedViewModel already set.
        setupMarketFragment();
        bindClickListeners();
        setupOptions();
    }

    private void setupOptions() {}

    private void setupMarketFragment() {
        ProductMarketSelection criteria = viewModel.getCriteria().getValue();
        // With no criteria yet, null is passed through FilterMapper to the picker.
        MarketFragment marketFragment = MarketFragment.newInstance(FilterMapper.toMarketSelection(criteria == null ? null : criteria.getMarket()));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace leaves one MarketFragment in the container, the one that gets the listener
        // below; commit runs later, so setting the listener after it is still in time.
        transaction.replace(R.id.market_fragment_container, marketFragment);
        transaction.commit();
        marketFragment.setOnMarketSelectedListener(this::onMarketSelected);
    }

    private void onMarketSelected(@Nullable MarketSelection marketSelection) {
        LiveData<ProductMarketSelection> ov = viewModel.getCriteria();
        // Creates criteria on the first selection; the read below goes through the same holder
        // that setCriteria writes, so it sees the new object.
        if (ov.getValue() == null) {
            viewModel.setCriteria(new ProductMarketSelection());
        }
        // Changes the held object in place without setting a new value, so observers of
        // getCriteria are not told about market changes.
        ov.getValue().setMarket(FilterMapper.fromMarketSelection(marketSelection));
    }

    private void bindClickListeners() {
        binding.layoutButtons.btnCancel.setOnClickListener(this::onCancelClicked);
        binding.layoutButtons.btnApply.setOnClickListener(this::onApplyClicked);
    }

    private void onApplyClicked(View view) {
        // Criteria are stored synchronously before applied is posted, so an observer reacting to
        // applied reads the new criteria.
        sharedViewModel.setCriteria(viewModel.getCriteria().getValue());
        sharedViewModel.setApplied(true);
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private static void expandBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        // design_bottom_sheet is the Material id of the sheet container in BottomSheetDialog; if
        // it is not found, the sheet keeps its default state.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
