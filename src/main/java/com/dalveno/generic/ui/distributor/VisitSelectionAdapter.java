/*
 * Feeds a RecyclerView with visit targets: a DistributorDTO row shows the main-branch string, a
 * DistributorBranchOfficeDTO row shows the office name, and any other object binds a null name.
 * Each row is inflated through data binding, and a click hands the raw item back through
 * OnItemClickListener.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;

import app.binding.VisitSelectionDialogListItemBinding;

import java.util.ArrayList;
import java.util.List;

public class VisitSelectionAdapter
    extends RecyclerView.Adapter<VisitSelectionAdapter.VisitSelectionViewHolder> {

  /**
   * Never null after construction; a null input list is replaced by an empty one, giving zero
   * rows.
   */
  private List<Object> items;
  private OnItemClickListener listener;
  private Context context;
  private List<Object> dataList;

  /**
   * The list is stored as given, so it is shared with the caller rather than copied here.
   */
  VisitSelectionAdapter(
      Context context, OnItemClickListener listener, List<Object> dataList) {
    this.context = context;
    this.listener = listener;
    setItems(dataList);
    this.dataList = dataList;
    if (this.dataList == null) {
      this.dataList = new ArrayList<>();
    }
  }

  private void onRowClicked(Object item, View view) {
    if (listener != null) {
      listener.onItemClicked(item);
    }
  }

  private void setItems(List<Object> items) {
    this.items = items;
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    notifyDataSetChanged();
  }

  @Override
  public VisitSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    VisitSelectionDialogListItemBinding binding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.visit_selection_dialog_list_item,
            parent,
            false);
    VisitSelectionViewHolder viewHolder = new VisitSelectionViewHolder(binding);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull VisitSelectionViewHolder holder, int position) {
    Object item = items.get(position);
    String itemName = null;
    if (item instanceof DistributorDTO) {
      itemName = context.getResources().getString(R.string.main_branch);
    } else if (item instanceof DistributorBranchOfficeDTO) {
      DistributorBranchOfficeDTO branchOfficeDTO = (DistributorBranchOfficeDTO) item;
      itemName = branchOfficeDTO.getName();
    }
    holder.binding.setItemName(itemName);
    // Applies the name at once so the row is measured with its text on this pass, not on a later
    // frame.
    holder.binding.executePendingBindings();
    // handle item click
    holder.itemView.setOnClickListener(v -> onRowClicked(item, v));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public interface OnItemClickListener {
    void onItemClicked(Object selectedItem);
  }

  /**
   * Keeps the binding so each bind sets the name without looking views up again.
   */
  public static class VisitSelectionViewHolder extends RecyclerView.ViewHolder {

    VisitSelectionDialogListItemBinding binding;

    public VisitSelectionViewHolder(VisitSelectionDialogListItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
