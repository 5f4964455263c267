/*
 * Renders customer rows with text fields, visit badges, order amount and image, and narrows the
 * rows by a typed query. allItems holds the full set given at construction, and items holds the
 * rows currently shown. CustomerFilter replaces items after scoring allItems against the query
 * words. getView also drives paging: binding the row at the last index of allItems calls the
 * load-more listener unless paging was disabled. Order amounts come from a separate map keyed by
 * customer id.
 */
package app.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextMatcher;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerTypeDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.padma.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageTransform;
import app.util.StringUtils;
import app.util.TextFormatter;

import app.search.ScoredItem;

public class CustomerListAdapter extends ArrayAdapter<CustomerDTO> {

    /**
     * items and allItems start as the same list. Only publishResults points items elsewhere, and
     * allItems is assigned only in the constructor, so it stays the unfiltered source.
     */
    private List<CustomerDTO> items;
    private List<CustomerDTO> allItems;
    private Context context;
    private LayoutInflater inflater;
    private OnEndReachedListener loadMoreListener;
    private boolean pagingDisabled;
    private CustomerFilter filter;
    /**
     * Maps customer id to order amount. It is never null, because the constructor and
     * setOrderAmounts put an empty map in place of null.
     */
    private Map<Long, Double> orderAmounts;

    public CustomerListAdapter(Context context, List<CustomerDTO> items, boolean pagingDisabled) {
        // Passing only the layout leaves ArrayAdapter's own list empty, so getItem and getCount
        // are overridden to read items.
        super(context, R.layout.listitem_customer);
        orderAmounts = new HashMap<>();
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.pagingDisabled = pagingDisabled;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one empty list shared by both fields, so counting and filtering need
        // no null checks.
        if (this.items == null) {
            this.items = new ArrayList<>();
            allItems = this.items;
        }
    }

    @Override
    public CustomerDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions. They shift when filtering changes items, so they don't identify a
        // customer.
        return position;
    }

    public void setLoadMoreListener(OnEndReachedListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOrderAmounts(Map<Long, Double> orderAmountMap) {
        this.orderAmounts = orderAmountMap;
        if (this.orderAmounts == null) {
            this.orderAmounts = new HashMap<>();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomerViewHolder holder;
        // Inflates only when there is no view to reuse. The holder stored in the tag lets later
        // calls skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_customer, null);
            holder = new CustomerViewHolder();
            holder.image = convertView.findViewById(R.id.iv_customer);
            holder.name = convertView.findViewById(R.id.tv_customer_name);
            holder.code = convertView.findViewById(R.id.tv_customer_code);
            holder.phone = convertView.findViewById(R.id.tv_customer_phone);
            holder.market = convertView.findViewById(R.id.tv_market);
            holder.type = convertView.findViewById(R.id.tv_retailer_type_name);
            holder.address = convertView.findViewById(R.id.tv_customer_address);
            holder.orderAmount = convertView.findViewById(R.id.tv_order_amount);
            holder.planned = convertView.findViewById(R.id.tv_planned);
            holder.today = convertView.findViewById(R.id.tv_today);
            holder.visited = convertView.findViewById(R.id.tv_visited);
            LinearLayout tagWrapper = convertView.findViewById(R.id.ll_tag);
            convertView.setTag(holder);
        } else {
            holder = (CustomerViewHolder) convertView.getTag();
        }
        CustomerDTO item = getItem(position);
        // A reused row still shows the previous customer, so every optional view is hidden and the
        // image reset before the checks below reveal only what this item has.
        holder.name.setVisibility(View.GONE);
        holder.code.setVisibility(View.GONE);
        holder.market.setVisibility(View.GONE);
        holder.type.setVisibility(View.GONE);
        holder.type.setText("");
        holder.address.setVisibility(View.GONE);
        holder.image.setImageResource(R.drawable.ic_customer);
        holder.orderAmount.setVisibility(View.GONE);
        holder.today.setVisibility(View.GONE);
        holder.planned.setVisibility(View.GONE);
        holder.visited.setVisibility(View.GONE);
        if (item != null) {
            if (StringUtils.isNotEmpty(item.getCustomerName())) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(String.format("%s", item.getCustomerName()));
            }
            if (StringUtils.isNotEmpty(item.getCustomerCode())) {
                holder.code.setVisibility(View.VISIBLE);
                holder.code.setText(String.format(convertView.getResources().getString(R.string.customer_code_tv), item.getCustomerCode()));
            }
            if (item.getCustomerType() != null) {
                holder.type.setVisibility(View.VISIBLE);
                CustomerTypeDTO customerType = item.getCustomerType();
                if (customerType.getCustomerTypeName() != null) {
                    holder.type.setText(String.format(convertView.getResources().getString(R.string.customer_type_tv), customerType.getCustomerTypeName()));
                }
            }

            // The phone line is never hidden. A null mobile shows dummy_string in the
            // common_mobile_tv format.
            String phoneTxt = item.getMobile() == null ?
                    convertView.getResources().getString(R.string.dummy_string) : item.getMobile();
            holder.phone.setText(String.format(convertView.getResources().getString(R.string.common_mobile_tv), phoneTxt));
            if (item.getAddress() != null) {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(convertView.getResources().getString(R.string.customer_address_tv, item.getAddress()));
            }
            String marketListAsText = buildMarketText(context, item.getMarketList());
            if (StringUtils.isNotEmpty(marketListAsText)) {
                holder.market.setVisibility(View.VISIBLE);
                holder.market.setText(marketListAsText);
            }
            // Shown only for a non-zero amount under this id, so a missing id or 0.0 leaves the
            // view hidden.
            Double orderAmount = orderAmounts.get(item.getId());
            if (orderAmount != null && !StringUtils.isEqual(orderAmount, 0.0)) {
                holder.orderAmount.setText(TextFormatter.formatAmount(context, orderAmount));
                holder.orderAmount.setVisibility(View.VISIBLE);
            } else {
                holder.orderAmount.setText(R.string.no_order_today);
                holder.orderAmount.setVisibility(View.GONE);
            }
            // The today, planned and visited badges follow getCustomerInfo()'s e(), d() and g()
            // respectively, each tested with StringUtils.isEnabled.
            if (item.getCustomerInfo() != null && StringUtils.isTrue(item.getCustomerInfo().getToday())) {
                holder.today.setVisibility(View.VISIBLE);
            }
            if (item.getCustomerInfo() != null && StringUtils.isTrue(item.getCustomerInfo().getPlanned())) {
                holder.planned.setVisibility(View.VISIBLE);
            }
            if (item.getCustomerInfo() != null && StringUtils.isTrue(item.getCustomerInfo().getVisited())) {
                holder.visited.setVisibility(View.VISIBLE);
            }
            Picasso.get().load(StringUtils.toImageUrl(item.getImage()))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_customer))
                    .error(context.getResources().getDrawable(R.drawable.ic_customer))
                    .transform(new ImageTransform()).into(holder.image);
        }
        // Ask for the next page once the last loaded item is shown
        if (position == allItems.size() - 1 && !pagingDisabled) {
            // Fires on every bind of that row, including scrolling back to it, so the listener can
            // get repeated calls for one page. With paging enabled, setLoadMoreListener must run
            // before the last row shows, since the listener is called without a null check.
            loadMoreListener.onLoadMore(true);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every search goes through one
        // CustomerFilter.
        if (filter == null) {
            filter = new CustomerFilter();
        }
        return filter;
    }

    /**
     * Joins markets as "level: name" entries separated by ", " and skips null entries. For
     * example, two markets give "L1: A, L2: B". A missing level shows dummy_string. A null or
     * empty list gives "", which keeps the market view hidden.
     */
    private String buildMarketText(Context context, List<MarketDTO> markets) {
        StringBuilder marketBuilder = new StringBuilder();
        if (StringUtils.isNotEmpty(markets)) {
            for (MarketDTO market : markets) {
                if (market == null) {
                    continue;
                }
                String level = market.getSolnoTo() != null ?
                        TextFormatter.valueOrDefault(context, market.getSolnoTo().getSolnoToName()) :
                        context.getResources().getString(R.string.dummy_string);
                String marketText = String.format("%s: %s", level,
                        TextFormatter.valueOrDefault(context, market.getMarketName()));
                if (marketBuilder.length() > 0) {
                    marketBuilder.append(", ");
                }
                marketBuilder.append(marketText);
            }
        }
        return marketBuilder.toString();
    }

    /**
     * Following android.widget.Filter, performFiltering runs off the UI thread and publishResults
     * runs on it.
     */
    public class CustomerFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<CustomerDTO> filteredItems;
            // An empty or null query restores allItems. Otherwise the query is split on single
            // spaces: "ali 017" gives two words, and two spaces in a row yield an empty word. Only
            // customers scoring above zero are kept.
            if (constraint != null && constraint.length() != 0) {
                List<ScoredItem<CustomerDTO>> scoredCustomerList = new ArrayList<>();
                String[] parts = constraint.toString().split(" ");
                for (CustomerDTO customer : allItems) {
                    double score = scoreCustomer(customer, parts);
                    if (StringUtils.isGreater(score, 0d)) {
                        scoredCustomerList.add(new ScoredItem<>(customer, score));
                    }
                }
                // The displayed order is ScoredCustomer's natural ordering.
                Collections.sort(scoredCustomerList);
                filteredItems = TextMatcher.extractCustomers(scoredCustomerList);
                results.values = filteredItems;
            } else {
                filteredItems = allItems;
                results.values = filteredItems;
            }
            results.count = filteredItems.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result falls back to an empty list so getCount never fails, and
            // notifyDataSetChanged redraws the rows.
            items = (List<CustomerDTO>) results.values;
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        private double scoreCustomer(CustomerDTO customer, String[] parts) {
            // A fresh matcher per customer keeps scores from carrying over. A null customer adds
            // no fields.
            TextMatcher matcher = new TextMatcher(parts);
            if (customer != null) {
                matcher.addFields(customer.getCustomerName(),
                        customer.getCustomerCode(),
                        customer.getMobile());
            }
            return matcher.getScore();
        }

    }

    class CustomerViewHolder {
        ImageView image;
        TextView name;
        TextView code;
        TextView phone;
        TextView market;
        TextView type;
        TextView address;
        TextView orderAmount;
        TextView today;
        TextView planned;
        TextView visited;
    }
}
