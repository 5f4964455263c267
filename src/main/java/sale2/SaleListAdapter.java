/*
 * Feeds a RecyclerView of sales through data binding and narrows them by a text query. setSales
 * stores the full list in allSales and also shows it; SaleFilter builds a subset from allSales and
 * hands it to updateSales, which replaces the displayed list and redraws. Both lists are kept
 * non-null, so counts and iteration never need null checks. Each row binds a whole SaleDTO to its
 * layout and leaves field display to the binding.
 */
package sale2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.SaleDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.SaleListItemBinding;
import app.util.StringUtils;

/**
 * Adapter for {@link SaleDTO}
 */
public class SaleListAdapter extends RecyclerView.Adapter<SaleListAdapter.SaleViewHolder> implements Filterable {
    private List<SaleDTO> sales;
    /**
     * Source for filtering; only setSales changes it, so clearing the query restores every sale
     * last set.
     */
    private List<SaleDTO> allSales;
    private SaleFilter filter;

    public SaleListAdapter(Context context) {
        this.sales = new ArrayList<>();
        this.allSales = new ArrayList<>();
    }

    @Override
    public SaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The binding is inflated without attaching to parent, as RecyclerView attaches the row
        // itself.
        SaleListItemBinding saleListItemBinding = (SaleListItemBinding) DataBindingUtil.inflate(layoutInflater, R.layout.sale_list_item, parent, false);
        return new SaleViewHolder(saleListItemBinding);
    }

    @Override
    public void onBindViewHolder(SaleViewHolder holder, int position) {
        SaleDTO sale = sales.get(position);
        holder.binding.setSale(sale);
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SaleFilter();
        }
        return filter;
    }

    /**
     * Shared by setSales and the filter; a null list becomes a fresh empty one before the redraw.
     */
    private void updateSales(List<SaleDTO> sales) {
        this.sales = sales;
        if (this.sales == null) this.sales = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setSales(List<SaleDTO> sales) {
        // The same list object goes to both fields when non-null, so sales and allSales share one
        // list until a filter result replaces sales.
        this.allSales = sales;
        if (this.allSales == null) this.allSales = new ArrayList<>();
        updateSales(sales);
    }

    /**
     * View holder for sale list item
     */
    public static class SaleViewHolder extends RecyclerView.ViewHolder {
        SaleListItemBinding binding;

        public SaleViewHolder(SaleListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class SaleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query passes allSales through unchanged; otherwise each sale that
            // matches is copied into a new list in source order.
            if (charSequence == null || charSequence.length() == 0) {
                filterResults.values = allSales;
                filterResults.count = allSales.size();
            } else {
                List<SaleDTO> filteredList = new ArrayList<>();
                String query = charSequence.toString();
                for (SaleDTO sale : allSales) {
                    if (matches(sale, query)) {
                        filteredList.add(sale);
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread, so the redraw in updateSales happens there.
            List<SaleDTO> filteredList = (List<SaleDTO>) filterResults.values;
            updateSales(filteredList);
        }

        /**
         * Does a Sale match with search condition
         *
         * @param sale  sale dto
         * @param query query
         * @return <code>true</code> for matching, <code>false</code> otherwise
         */
        private boolean matches(SaleDTO sale, String query) {
            // Tries user name, user code, product name and product code in that order and returns
            // at the first hit; a sale with no user and no product never matches.
            if (sale == null) return false;
            if (sale.getUser() != null) {
                if (StringUtils.contains(sale.getUser().getUserName(), query)) {
                    return true;
                }
                if (StringUtils.contains(sale.getUser().getUserCode(), query)) {
                    return true;
                }
            }
            if (sale.getProduct() != null) {
                if (StringUtils.contains(sale.getProduct().getName(), query)) {
                    return true;
                }
                if (StringUtils.contains(sale.getProduct().getCode(), query)) {
                    return true;
                }
            }
            return false;
        }
    }
}
