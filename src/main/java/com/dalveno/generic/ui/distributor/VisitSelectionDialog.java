/*
 * Presents a list of objects in a bottom sheet and reports the one tapped. newInstance wraps the
 * list in a DataHolder under FRAGMENT_DATA_HOLDER in the arguments; onActivityCreated reads it
 * back and sets up the RecyclerView, using the binding from onCreateView and the context from
 * onAttach. A row tap stores the item, passes it to the OnSelectListener if one is set, and
 * dismisses; the close button dismisses without reporting. The listener is kept only in a field,
 * not in the arguments.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalveno.padma.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.binding.VisitSelectionDialogFragmentBinding;

import holder.DataHolder;

import java.util.ArrayList;
import java.util.List;

public class VisitSelectionDialog extends BottomSheetDialogFragment {

  private List<Object> dataList;
  private VisitSelectionAdapter adapter;
  private VisitSelectionDialogFragmentBinding binding;
  private Context context;
  private OnSelectListener listener;
  /**
   * Set from the adapter callback just before onItemSelected reads it.
   */
  private Object selectedItem;

  private void onItemSelected() {
    if (listener != null) {
      listener.onSelected(selectedItem);
    }
    this.dismiss();
  }

  private void onCloseClick(View view) {
    this.dismiss();
  }

  /**
   * The list goes into the arguments bundle so it is read back from the fragment's own arguments
   * in onActivityCreated.
   */
  public static VisitSelectionDialog newInstance(List<Object> dataList) {
    VisitSelectionDialog fragment = new VisitSelectionDialog();
    Bundle args = new Bundle();
    DataHolder dataHolder = new DataHolder();
    dataHolder.setData(dataList);
    args.putSerializable("FRAGMENT_DATA_HOLDER", dataHolder);
    fragment.setArguments(args);
    return fragment;
  }

  public void setOnSelectListener(OnSelectListener listener) {
    this.listener = listener;
  }

  /**
   * Bridges the adapter's row click into this dialog: it records the item, then reports and
   * dismisses.
   */
  private VisitSelectionAdapter.OnItemClickListener itemSelectionListener =
      new VisitSelectionAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(Object selectedItem) {
          VisitSelectionDialog.this.selectedItem = selectedItem;
          onItemSelected();
        }
      };

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Get data from arguments
    Bundle args = getArguments();
    if (args != null) {
      DataHolder dataHolder = (DataHolder) args.getSerializable("FRAGMENT_DATA_HOLDER");
      if (dataHolder != null) {
        this.dataList = dataHolder.getData();
      }
    }
    // A missing bundle or holder leaves an empty list, so the sheet shows no rows instead of
    // failing.
    if (this.dataList == null) {
      this.dataList = new ArrayList<>();
    }
    // A vertical list with a divider between rows.
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(context, layoutManager.getOrientation());
    // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
    binding.recyclerView.setHasFixedSize(true);
    binding.recyclerView.setLayoutManager(layoutManager);
    binding.recyclerView.addItemDecoration(dividerItemDecoration);
    adapter = new VisitSelectionAdapter(context, itemSelectionListener, this.dataList);
    binding.recyclerView.setAdapter(adapter);
    binding.closeButton.setOnClickListener(v -> onCloseClick(v));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for the layout manager, divider and adapter built in onActivityCreated.
    this.context = context;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(
            inflater, R.layout.visit_selection_dialog_fragment, container, false);
    binding.setHandler(this);
    // Removes the dialog's title bar; Window.requestFeature must be called before content is added
    // to the window, which is why it runs here during view creation.
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
      }
    }
    return binding.getRoot();
  }

  public interface OnSelectListener {
    void onSelected(Object selectedItem);
  }
}
