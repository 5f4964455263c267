/*
 * Shows distributors in a list with a search filter, and puts a check mark on rows whose id is
 * already selected. The adapter holds two list references. originalDistributors is the full set
 * given at construction. distributors is the set on screen, and getItem and getCount read it.
 * DistributorFilter scores each distributor in the full set against the search tokens and keeps
 * those scoring above zero. publishResults then swaps in that result as the shown list and
 * notifies observers. getView reuses rows through a ViewHolder kept in the view tag, resets every
 * field, then fills it and loads the image with Picasso.
 */
package app.distributor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.TextMatcher;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.ImageTransform;
import app.util.StringUtils;
import app.util.TextFormatter;

import app.search.ScoredItem;

public class DistributorArrayAdapter extends ArrayAdapter<DistributorDTO> {
    private Context context;
    /**
     * Current page of rows; publishResults replaces this reference, so it can differ from the list
     * handed to the superclass.
     */
    private List<DistributorDTO> distributors;
    /**
     * Unfiltered set that every search scores against, so widening a query after narrowing it
     * still finds all items; an empty query shows this same list.
     */
    private List<DistributorDTO> originalDistributors;
    private DistributorFilter filter;
    /**
     * Distributor ids that get the done icon in getView.
     */
    private List<Long> selectedIds;
    private LayoutInflater inflater;

    public DistributorArrayAdapter(Context context, List<DistributorDTO> distributors, List<Long> selectedIds) {
        super(context, R.layout.listitem_distributor, distributors);
        this.context = context;
        this.distributors = distributors;
        this.originalDistributors = distributors;
        this.selectedIds = selectedIds;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null input becomes one shared empty list so getCount returns 0 and filtering iterates
        // nothing instead of throwing.
        if(this.distributors == null) {
            this.distributors = new ArrayList<>();
            this.originalDistributors = this.distributors;
        }
        if(this.selectedIds == null) this.selectedIds = new ArrayList<>();
    }

    @Override
    public DistributorDTO getItem(int position) {
        return distributors.get(position);
    }

    @Override
    public int getCount() {
        return distributors.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new DistributorFilter();
        }
        return this.filter;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the filter reorders or shrinks the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and its children looked up; a recycled row gets its cached
        // holder back from the tag.
        if(view == null) {
            view = inflater.inflate(R.layout.listitem_distributor, null);
            holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.iv_distributor);
            holder.nameView = view.findViewById(R.id.tv_distributor_name);
            holder.codeView = view.findViewById(R.id.tv_distributor_code);
            holder.typeView = view.findViewById(R.id.tv_distributor_type);
            holder.doneIcon = view.findViewById(R.id.iv_done);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        DistributorDTO item = getItem(position);
        // Reset first, because a recycled row still carries the previous item's visibility, text
        // and icons; without this, blank fields would show stale values.
        holder.nameView.setVisibility(View.GONE);
        holder.codeView.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.ic_distributor_new);
        holder.doneIcon.setVisibility(View.GONE);
        holder.typeView.setText("");
        if(item != null) {
            if(StringUtils.isNotBlank(item.getName())) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(String.format("%s", item.getName()));
            }
            if(StringUtils.isNotBlank(item.getCode())) {
                holder.codeView.setVisibility(View.VISIBLE);
                holder.codeView.setText(String.format(
                        view.getResources().getString(R.string.distributor_code_tv),
                        item.getCode()));
            }
            if(item.getSoltaRex() != null) {
                String typeName = item.getSoltaRex().getName();
                if(StringUtils.isNotBlank(typeName)) {
                    holder.typeView.setText(
                            TextFormatter.format(context, R.string.distributor_type_tv, typeName));
                }
            }
            // mark the distributor as already selected
            if(StringUtils.isNotEmpty(selectedIds)) {
                // Every id is compared with no early exit; one match is enough to show the icon,
                // and the icon stays hidden when none match.
                for(Long selectedId : selectedIds) {
                    if(StringUtils.isEqual(item.getId(), selectedId))
                        holder.doneIcon.setVisibility(View.VISIBLE);
                }
            }

            Drawable drawable;
            // Above API level 19 the placeholder is ic_distributor_new; at 19 or below it is
            // ic_distributor. The same drawable serves as placeholder and error image.
            if(Build.VERSION.SDK_INT > 19) {
                drawable = context.getResources().getDrawable(R.drawable.ic_distributor_new);
            }else {
                drawable = context.getResources().getDrawable(R.drawable.ic_distributor);
            }
            // Picasso loads asynchronously into the holder's ImageView and applies ImageTransform
            // to the loaded image.
            Picasso.get()
                    .load(StringUtils.toImageUrl(item.getImage()))
                    .placeholder(drawable)
                    .error(drawable)
                    .transform(new ImageTransform())
                    .into(holder.imageView);
        }
        return view;
    }

    public class DistributorFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query skips scoring and restores the full list.
            if(charSequence != null && charSequence.length() != 0) {
                // score every distributor against the search tokens, best matches first
                List<ScoredItem<DistributorDTO>> scoredDistributors = new ArrayList<>();
                String searchTerm = charSequence.toString();
                // Splits on single spaces, so "ab  cd" yields the tokens "ab", "" and "cd".
                String[] searchTokens = searchTerm.split(" ");
                for(DistributorDTO item : originalDistributors) {
                    double score = computeScore(item, searchTokens);
                    // Items with a score of zero or less are dropped from the results.
                    if(StringUtils.isGreater(score, 0.0)) {
                        ScoredItem<DistributorDTO> scoredDistributor = new ScoredItem<>(item, score);
                        scoredDistributors.add(scoredDistributor);
                    }
                }
                // Order comes from ScoredItem's own comparison; TextMatcher.extractCustomers then
                // builds the list that becomes the new page.
                Collections.sort(scoredDistributors);
                List<?> filteredDistributors = TextMatcher.extractCustomers(scoredDistributors);
                results.values = filteredDistributors;
                results.count = filteredDistributors.size();
            }else {
                results.values = originalDistributors;
                results.count = originalDistributors.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Filter runs performFiltering off the main thread and this method on it, so the list
            // swap and notify happen where the view reads them.
            distributors = (List<DistributorDTO>) results.values;
            if(distributors == null) distributors = new ArrayList<>();
            DistributorArrayAdapter.this.notifyDataSetChanged();
        }

        private double computeScore(DistributorDTO item, String[] searchTokens) {
            // A fresh matcher per item holds the tokens; name and code are its fields, and a null
            // item is scored with no fields added.
            TextMatcher scoreComputer = new TextMatcher(searchTokens);
            if (item != null) {
                String name = item.getName();
                String code = item.getCode();
                scoreComputer.addFields(name, code);
            }
            return scoreComputer.getScore();
        }
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView codeView;
        TextView typeView;
        ImageView doneIcon;
    }
}
