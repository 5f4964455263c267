/*
 * Binds a list of dealers to Android list rows and narrows that list by a typed query. The
 * constructor stores the list in both items and allItems. getView draws each row from items
 * through a cached ViewHolder. DealerFilter always scores dealers from allItems and publishes the
 * ranked subset back into items. getCount and getItem read items, so the list shows whatever the
 * last published result was.
 */
package dealer2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TextMatcher;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.padma.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.ImageTransform;
import app.util.StringUtils;
import app.util.TextFormatter;

import app.search.ScoredItem;

public class DealerAdapter extends ArrayAdapter<DealerDTO> {
    /**
     * Caches the four child views found once when a row is inflated, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView dealerImage;
        TextView dealerNameView;
        TextView dealerCodeView;
        TextView dealerTypeView;
    }

    private LayoutInflater inflater;
    private Context context;
    /**
     * The list currently shown; each publishResults replaces it with the latest filter result.
     */
    private List<DealerDTO> items;
    /**
     * The full set that every filter pass scores from; the constructor points it at the same list
     * as items, and a null input becomes one shared empty ArrayList.
     */
    private List<DealerDTO> allItems;
    private DealerFilter dealerFilter;

    public DealerAdapter(Context context, List<DealerDTO> items) {
        super(context, R.layout.listitem_dealer, items);
        this.context = context;
        this.items = items;
        this.allItems = this.items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.allItems = this.items;
        }
    }

    /**
     * Reads items rather than the superclass storage, so after filtering a position indexes into
     * the filtered, ranked list.
     */
    @Override
    public DealerDTO getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every caller shares one DealerFilter.
        if (this.dealerFilter == null) {
            this.dealerFilter = new DealerFilter();
        }
        return this.dealerFilter;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a dealer's id changes whenever filtering reorders or
        // shrinks the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // create new view from layout
            convertView = inflater.inflate(R.layout.listitem_dealer, null);
            // create ViewHolder
            holder = new ViewHolder();
            holder.dealerImage = convertView.findViewById(R.id.iv_dealer);
            holder.dealerNameView = convertView.findViewById(R.id.tv_dealer_name);
            holder.dealerCodeView = convertView.findViewById(R.id.tv_dealer_code);
            holder.dealerTypeView = convertView.findViewById(R.id.tv_dealer_type);
            // associate holder with view
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder.
            holder = (ViewHolder) convertView.getTag();
        }
        DealerDTO item = getItem(position);
        // A recycled row still holds the previous dealer's visibility, text and image, so all
        // three texts are hidden, the type text is cleared and the icon is restored before
        // binding; without this, a dealer with no code would show the previous row's code.
        holder.dealerNameView.setVisibility(View.GONE);
        holder.dealerCodeView.setVisibility(View.GONE);
        holder.dealerTypeView.setVisibility(View.GONE);
        holder.dealerTypeView.setText("");
        holder.dealerImage.setImageResource(R.drawable.ic_dealer);
        // A null item leaves the row blank with only the default icon and starts no image load.
        if (item != null) {
            if (StringUtils.isNotEmpty(item.getName())) {
                holder.dealerNameView.setVisibility(View.VISIBLE);
                holder.dealerNameView.setText(String.format("%s", item.getName()));
            }
            if (StringUtils.isNotEmpty(item.getCode())) {
                holder.dealerCodeView.setVisibility(View.VISIBLE);
                holder.dealerCodeView.setText(
                        String.format(
                                convertView.getResources().getString(R.string.dealer_code_tv),
                                item.getCode()));
            }
            // The type view is shown whenever a type object exists, even if its name is empty, in
            // which case it shows the text cleared above.
            if (item.getDealerType() != null) {
                holder.dealerTypeView.setVisibility(View.VISIBLE);
                String value = item.getDealerType().getName();
                if (StringUtils.isNotEmpty(value)) {
                    holder.dealerTypeView.setText(
                            TextFormatter.formatString(
                                    context,
                                    R.string.dealer_type_tv,
                                    value));
                }
            }
            // Picasso shows ic_dealer while loading and on error, and applies ImageTransform
            // before the image lands in the row's ImageView.
            Picasso.get().load(StringUtils.toImageUrl(item.getImage()))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_dealer))
                    .error(context.getResources().getDrawable(R.drawable.ic_dealer))
                    .transform(new ImageTransform())
                    .into(holder.dealerImage);
        }

        return convertView;
    }

    /**
     * Following Android's Filter contract, performFiltering runs on a worker thread and
     * publishResults runs on the UI thread, so the shown list changes only on the UI thread.
     */
    public class DealerFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full list unranked.
            if (constraint == null || constraint.length() == 0) {
                results.values = DealerAdapter.this.allItems;
                results.count = DealerAdapter.this.allItems.size();
                return results;
            }

            List scoredValues = new ArrayList<>();
            // Splits on single spaces, so "acme 12" gives the terms "acme" and "12"; two spaces in
            // a row add an empty term.
            String[] terms = constraint.toString().split(" ");
            for (DealerDTO dealer : DealerAdapter.this.allItems) {
                double score = score(dealer, terms);
                if (StringUtils.isGreater(score, 0.0)) {
                    scoredValues.add(new ScoredItem(dealer, score));
                }
            }
            // Sorts by ScoredItem's natural ordering, which needs ScoredItem to be Comparable or
            // the sort throws ClassCastException.
            Collections.sort(scoredValues);

            // extractCustomers turns the sorted scored entries into the list that the adapter
            // displays.
            List rankedValues = TextMatcher.extractCustomers(scoredValues);
            results.values = rankedValues;
            results.count = rankedValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result becomes an empty list, so getCount and getItem keep working after a
            // failed or empty pass.
            items = (List<DealerDTO>) results.values;
            if (items == null) {
                items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        private double score(DealerDTO dealer, String[] terms) {
            // Builds a new matcher from the query terms for each dealer, fed with name and code
            // only; a null dealer is scored with no fields added.
            TextMatcher similarity = new TextMatcher(terms);
            if (dealer != null) {
                similarity.addFields(dealer.getName(), dealer.getCode());
            }
            return similarity.getScore();
        }
    }
}
