/*
 * Shows delivery challans of several kinds in a list view and narrows them by a text query. The
 * constructor keeps two references to the supplied list: allItems stays fixed as the source for
 * filtering, while items is what getCount, getItem and getView read. ChallanFilter builds a
 * matching subset from allItems off the UI thread, then publishResults swaps it into items and
 * asks the list to redraw. getView picks which name rows to show by testing the challan's concrete
 * type, and matches searches those same names plus the address.
 */
package delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.dto.DeliveryChallanDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.util.TextFormatter;
import app.util.StringUtils;

/**
 * Adapter for Delivery Challan
 */
public class DeliveryChallanAdapter extends ArrayAdapter<DeliveryChallanDTO> {
    /**
     * Rows currently displayed; replaced by each filter result and never null after construction.
     */
    private List<? extends DeliveryChallanDTO> items;
    /**
     * Unfiltered source list; filtering always starts from here, so a shorter query can widen the
     * result again after a longer one narrowed it.
     */
    private List<? extends DeliveryChallanDTO> allItems;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created lazily by getFilter and then reused, so repeated calls share one filter instance.
     */
    private ChallanFilter filter;

    public DeliveryChallanAdapter(Context context, List<? extends DeliveryChallanDTO> values) {
        // Only the layout reaches the superclass and its own data store stays empty, which is why
        // count, item and id lookups are overridden to read items instead.
        super(context, R.layout.listitem_delivery);
        this.context = context;
        this.items = values;
        this.allItems = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one empty list held by both fields, so size() and iteration
        // elsewhere need no null checks.
        if (this.items == null) this.items = allItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DeliveryChallanDTO getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so the same id refers to a different challan once the
        // filter changes the list.
        return i;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ChallanFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChallanViewHolder holder;
        View view;
        // Rows are recycled: a new row is inflated and its text views cached in a holder tag once,
        // and reused rows fetch that holder back instead of searching the view tree again.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listitem_delivery, null);
            holder = new ChallanViewHolder();
            holder.dealerText = view.findViewById(R.id.tv_dealer);
            holder.customerText = view.findViewById(R.id.tv_customer);
            holder.distributorText = view.findViewById(R.id.tv_distributor);
            holder.addressText = view.findViewById(R.id.tv_address);
            holder.createdAtText = view.findViewById(R.id.tv_created_at);
            holder.createdByText = view.findViewById(R.id.tv_created_by);
            holder.statusText = view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChallanViewHolder) view.getTag();
        }
        DeliveryChallanDTO challan = getItem(position);
        if (challan != null) {
            //Distributor
            String distributor = context.getResources().getString(R.string.dummy_string);
            // distributor starts as the placeholder string and takes the distributor's name only
            // when one exists and is non-empty.
            DistributorDTO distributorDTO = challan.getDistributor();
            if (distributorDTO != null && StringUtils.isNotEmpty(distributorDTO.getName())) {
                distributor = distributorDTO.getName();
            }
            //Dealer
            holder.dealerText.setVisibility(View.GONE);
            holder.customerText.setVisibility(View.GONE);
            holder.distributorText.setVisibility(View.VISIBLE);
            boolean isDealerDeli = challan instanceof DealerDeliveryChallanDTO;
            if (isDealerDeli) {
                DealerDTO dealerDTO = ((DealerDeliveryChallanDTO) challan).getDealer();
                String dealer = context.getResources().getString(R.string.dummy_string);
                if (dealerDTO != null && StringUtils.isNotEmpty(dealerDTO.getName())) {
                    dealer = dealerDTO.getName();
                }
                holder.dealerText.setVisibility(View.VISIBLE);
                holder.dealerText.setText(String.format("%s", dealer));
                // For dealer challans the distributor name is passed through the
                // payment_distributor_name format rather than shown bare.
                distributor = String.format(context.getResources().getString(R.string.payment_distributor_name), distributor);
            }
            boolean isRetailerToDealer = challan instanceof RetailerToDealerDeliveryChallanDTO;
            // Retailer-to-dealer challans show both dealer and customer and hide the distributor
            // row; their fallback text is a fixed literal rather than the placeholder resource.
            if(isRetailerToDealer){
                RetailerToDealerDeliveryChallanDTO dto = (RetailerToDealerDeliveryChallanDTO)challan;
                DealerDTO dealerDTO = dto.getDealer();
                CustomerDTO customerDTO = dto.getCustomer();
                String dealer = "--- ---";
                if (dealerDTO != null && StringUtils.isNotEmpty(dealerDTO.getName())) {
                    dealer = dealerDTO.getName();
                }
                holder.dealerText.setVisibility(View.VISIBLE);
                holder.dealerText.setText(String.format("Dealer: %s", dealer));

                String customer = "--- ---";
                if(customerDTO != null && StringUtils.isNotEmpty(customerDTO.getCustomerName())){
                    customer = customerDTO.getCustomerName();
                }
                holder.distributorText.setVisibility(View.GONE);
                holder.customerText.setVisibility(View.VISIBLE);
                holder.customerText.setText(String.format("%s", customer));
            }
            //Customer
            boolean isCusDeli = challan instanceof CustomerDeliveryChallanDTO;
            if (isCusDeli) {
                CustomerDTO customerDTO = ((CustomerDeliveryChallanDTO) challan).getCustomer();
                String customer = context.getResources().getString(R.string.dummy_string);
                if (customerDTO != null && StringUtils.isNotEmpty(customerDTO.getCustomerName())) {
                    customer = customerDTO.getCustomerName();
                }
                holder.customerText.setVisibility(View.VISIBLE);
                holder.customerText.setText(String.format("%s", customer));
                // Customer challans wrap the distributor name in the same format as dealer
                // challans.
                distributor = String.format(context.getResources().getString(R.string.payment_distributor_name), distributor);
            }
            // Set once after all type checks so each branch's reformatting of distributor is
            // applied; for a retailer-to-dealer row the text is still written even though that
            // view is hidden.
            holder.distributorText.setText(String.format("%s", distributor));
            //Address
            String address = StringUtils.isNotEmpty(challan.getAddress()) ? challan.getAddress() : context.getResources().getString(R.string.dummy_string);
            holder.addressText.setText(String.format(context.getResources().getString(R.string.common_address_tv), address));
            //Delivery date
            String deliveryDate = null;
            // Only distributor challans use the delivered time; the other kinds use their creation
            // time, and a challan of none of these kinds passes null to the formatter.
            if (challan instanceof DistributorDeliveryChallanDTO) {
                deliveryDate = ((DistributorDeliveryChallanDTO) challan).getDeliveredAt();
            } else if (isDealerDeli) {
                deliveryDate = ((DealerDeliveryChallanDTO) challan).getCreatedAt();
            } else if (isCusDeli) {
                deliveryDate = ((CustomerDeliveryChallanDTO) challan).getCreatedAt();
            } else if(isRetailerToDealer){
                deliveryDate = ((RetailerToDealerDeliveryChallanDTO) challan).getCreatedAt();
            }
            holder.createdAtText.setText(TextFormatter.format(context, R.string.delivery_date_tv, deliveryDate));
            //Created By
            String createdBy = challan.getCreatedBy() != null && StringUtils.isNotEmpty(challan.getCreatedBy().getUserName()) ? challan.getCreatedBy().getUserName() : context.getResources().getString(R.string.dummy_string);
            holder.createdByText.setText(String.format(context.getResources().getString(R.string.common_created_by), createdBy));
            //Status
            holder.statusText.setText(TextFormatter.format(context, R.string.common_status_tv, challan.getDeliveryStatus()));
        }
        return view;
    }

    /**
     * View holder for delivery challan list item
     */
    class ChallanViewHolder {
        TextView dealerText;
        TextView customerText;
        TextView distributorText;
        TextView addressText;
        TextView createdAtText;
        TextView createdByText;
        TextView statusText;
    }

    public class ChallanFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            } else {
                List<DeliveryChallanDTO> newList = new ArrayList<>();
                for (DeliveryChallanDTO item : allItems) {
                    if (matches(item, constraint.toString())) {
                        newList.add(item);
                    }
                }
                filterResults.values = newList;
                filterResults.count = newList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the UI thread; the null guard keeps items usable by getCount and getView.
            items = (List<DeliveryChallanDTO>) results.values;
            if (items == null) items = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * Does challan match with search condition
         *
         * @param challan challan
         * @param query   query string
         * @return <code>true</code> if challan matches, <code>false</code> otherwise
         */
        private boolean matches(DeliveryChallanDTO challan, String query) {
            // Checks fields in order and returns at the first hit: distributor name, then the
            // dealer or customer name for that challan kind, both names for retailer-to-dealer,
            // and finally the address. A dealer challan whose distributor name lacks the query but
            // whose dealer name contains it returns true at the dealer step.
            boolean isMatch = false;
            if (challan == null) return isMatch;
            // Distributor
            DistributorDTO distributor = challan.getDistributor();
            isMatch = (distributor != null && StringUtils.contains(distributor.getName(), query));
            if (isMatch) return true;
            // Dealer
            if (challan instanceof DealerDeliveryChallanDTO) {
                DealerDTO dealerDTO = ((DealerDeliveryChallanDTO) challan).getDealer();
                isMatch = (dealerDTO != null && StringUtils.contains(dealerDTO.getName(), query));
                if (isMatch) return true;
            }
            // Customer
            if (challan instanceof CustomerDeliveryChallanDTO) {
                CustomerDTO customerDTO = ((CustomerDeliveryChallanDTO) challan).getCustomer();
                isMatch = (customerDTO != null && StringUtils.contains(customerDTO.getCustomerName(), query));
                if (isMatch) return true;
            }
            if(challan instanceof RetailerToDealerDeliveryChallanDTO){
                RetailerToDealerDeliveryChallanDTO dto = (RetailerToDealerDeliveryChallanDTO)challan;
                DealerDTO dealerDTO = dto.getDealer();
                CustomerDTO customerDTO = dto.getCustomer();
                isMatch = dealerDTO != null && StringUtils.contains(dealerDTO.getName(), query);
                if(isMatch) return true;
                isMatch = customerDTO != null && StringUtils.contains(customerDTO.getCustomerName(), query);
                if(isMatch) return true;
            }
            // Address
            isMatch = StringUtils.contains(challan.getAddress(), query);
            if (isMatch) return true;
            return false;
        }
    }
}
