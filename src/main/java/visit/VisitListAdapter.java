/*
 * Shows a list of VisitDTO rows. Each row has a name chosen by whom the visit is for, check-in and
 * check-out times, the user, the type, the visit status, an approval label and an optional
 * checkbox. The adapter keeps two lists: allVisits is the full list given at construction, and
 * visits is the list on screen. VisitFilter searches allVisits, and publishResults swaps in the
 * matches, so getCount, getItem and getView then follow the new list. Checked visits are tracked
 * by id in checkedIds, filled by user taps through updateSelection or in bulk by selectAll, and
 * read back with getCheckedIds.
 */
package visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.StringUtils;
import app.util.TextFormatter;

import model.ApprovalStatus;
import model.VisitFor;

public class VisitListAdapter extends ArrayAdapter<VisitDTO> {

    /**
     * Rows currently shown; it starts as the same list as allVisits and is replaced by each filter
     * result.
     */
    private List<? extends VisitDTO> visits;
    /**
     * Source the filter searches; it is assigned only in the constructor, so filtering never loses
     * rows.
     */
    private List<? extends VisitDTO> allVisits;
    private LayoutInflater   inflater;

    /**
     * Ids of checked visits; null until the first selection and null again after selectAll(false),
     * so readers of getCheckedIds must allow null.
     */
    private Set<Long>  checkedIds;
    private Context  context;

    private VisitFilter filter;

    class ViewHolder {
        CheckBox cbVisit;
        TextView tvName;
        TextView tvCheckInTime;
        TextView tvCheckOutTime;
        TextView tvVisitType;
        TextView tvVisitStatus;
        TextView tvStatus;
        TextView tvVisitUser;
    }

    public VisitListAdapter(Context context, List<? extends VisitDTO> visits, Boolean selectable) {
        // The ArrayAdapter is built without a list; getCount and getItem are overridden to read
        // visits, so the rows come from that field alone.
        super(context, R.layout.listitem_visit);
        this.visits = visits;
        this.allVisits = visits;
        this.context = context;
        // This assignment runs after the field initializer of selectable, so the passed value
        // replaces the FALSE default.
        this.selectable = selectable;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one empty list shared by both fields, so getCount returns 0 instead
        // of failing.
        if (this.visits == null) this.allVisits = this.visits = new ArrayList<>();
    }

    /**
     * Creates the set on first use even when id is null, so a tap on a visit without an id makes
     * getCheckedIds non-null but adds nothing.
     */
    private void updateSelection(Long id, boolean isChecked) {
        if (checkedIds == null) checkedIds = new HashSet<>();
        if (id == null) return;
        if (isChecked) checkedIds.add(id);
        else checkedIds.remove(id);
    }

    @Override
    public int getCount() {
        return visits.size();
    }

    @Override
    public VisitDTO getItem(int position) {
        return visits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids shift when the filter changes the list;
        // checked state is therefore kept by visit id instead.
        return position;
    }

    public Set<Long> getCheckedIds() {
        return checkedIds;
    }

    private Boolean selectable = Boolean.FALSE;

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_visit, null);
            holder = new ViewHolder();
            holder.cbVisit = view.findViewById(R.id.cb_visit);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvCheckInTime = view.findViewById(R.id.tv_check_in_time);
            holder.tvCheckOutTime = view.findViewById(R.id.tv_check_out_time);
            holder.tvVisitType = view.findViewById(R.id.tv_visit_type);
            holder.tvVisitStatus = view.findViewById(R.id.tv_visit_status);
            holder.tvStatus = view.findViewById(R.id.tv_status);
            holder.tvVisitUser = view.findViewById(R.id.tv_visit_user);
            // Visibility is set only when a row is inflated, because selectable is fixed for the
            // adapter's life and recycled rows keep the setting.
            if (selectable) holder.cbVisit.setVisibility(View.VISIBLE);
            else holder.cbVisit.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final VisitDTO visit = getItem(position);
        if (visit != null) {
            // Rows are recycled, so the optional fields are cleared first; otherwise a visit with
            // no user, type, status or matching party would show the previous row's text.
            holder.tvName.setText("");
            holder.tvVisitUser.setText("");
            holder.tvVisitStatus.setText("");
            holder.tvVisitType.setText("");
            if (StringUtils.isEqual(visit.getVisitFor(), VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
                if (visit.getDistributor() != null) {
                    holder.tvName.setText(TextFormatter.formatText(context, visit.getDistributor().getName()));
                }
            } else if (StringUtils.isEqual(visit.getVisitFor(), VisitFor.VISIT_FOR_CUSTOMER.getName())) {
                if (visit.getCustomer() != null) {
                    holder.tvName.setText(TextFormatter.formatText(context, visit.getCustomer().getCustomerName()));
                }
            } else if (StringUtils.isEqual(visit.getVisitFor(), VisitFor.VISIT_FOR_PROJECT.getName())) {
                if (visit.getProject() != null) {
                    holder.tvName.setText(TextFormatter.formatText(context, visit.getProject().getName()));
                }
            }
            holder.tvCheckInTime.setText(TextFormatter.formatString(context, R.string.tv_format_visit_check_in_time, visit.getCheckInTime()));
            holder.tvCheckOutTime.setText(TextFormatter.formatString(context, R.string.tv_format_visit_check_out_time, visit.getCheckOutTime()));
            if (visit.getUser() != null) {
                holder.tvVisitUser.setText(TextFormatter.formatString(context, R.string.tv_format_visit_user, visit.getUser().getUserName()));
            }
            if (visit.getVisitStatus() != null) {
                holder.tvVisitStatus.setText(TextFormatter.formatString(context, R.string.tv_format_visit_status, visit.getVisitStatus().getName()));
            }
            if (visit.getVisitType() != null) {
                holder.tvVisitType.setText(TextFormatter.formatString(context, R.string.tv_format_visit_type, visit.getVisitType().getName()));
            }
            // Null means no decision yet and shows Pending, true shows Approved and false shows
            // Rejected, so tvStatus is set on every bind.
            if (visit.getIsApproved() == null) {
                holder.tvStatus.setText(TextFormatter.formatStatus(context, ApprovalStatus.PENDING.getDisplayName()), TextView.BufferType.SPANNABLE);
            } else {
                if (visit.getIsApproved()) {
                    holder.tvStatus.setText(TextFormatter.formatStatus(context, ApprovalStatus.APPROVED.getDisplayName()), TextView.BufferType.SPANNABLE);
                } else if (!visit.getIsApproved()) {
                    holder.tvStatus.setText(TextFormatter.formatStatus(context, ApprovalStatus.REJECTED.getDisplayName()), TextView.BufferType.SPANNABLE);
                }
            }

            // The checked state is applied while a recycled row's old listener is still attached;
            // that listener ignores the change because it was not made by a press.
            if (checkedIds != null && checkedIds.contains(visit.getId())) {
                holder.cbVisit.setChecked(true);
            } else {
                holder.cbVisit.setChecked(false);
            }

            // A fresh listener is attached on every bind, so the captured visit is always the one
            // this row now shows.
            holder.cbVisit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // only react to user taps, not to setChecked while binding
                    if (buttonView.isPressed()) {
                        updateSelection(visit.getId(), isChecked);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first request and reused for every later call.
        if (filter == null) filter = new VisitFilter();
        return filter;
    }

    /**
     * Selecting adds the ids of the rows currently shown, so with a filter active only the
     * matching visits get checked; clearing drops every id, hidden ones too, and all rows then
     * rebind to show the new state.
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            if (checkedIds == null) checkedIds = new HashSet<>();
            for (VisitDTO dto : visits) {
                if (dto != null) {
                    updateSelection(dto.getId(), selectAll);
                }
            }
        } else {
            checkedIds = null;
        }

        notifyDataSetChanged();
    }

    public class VisitFilter extends Filter {

        /**
         * Checks the party name only for distributor and customer visits, comparing visitFor
         * without regard to case; a project visit is matched only on the shared fields below. For
         * example, typing part of a user name keeps every visit by that user, whatever its party.
         */
        private boolean matches(VisitDTO visit, String text) {
            if (visit == null) return false;
            if (VisitFor.VISIT_FOR_DISTRIBUTOR.getName().equalsIgnoreCase(visit.getVisitFor())) {
                if (visit.getDistributor() != null) {
                    if (StringUtils.contains(visit.getDistributor().getName(), text)) return true;
                }
            } else if (VisitFor.VISIT_FOR_CUSTOMER.getName().equalsIgnoreCase(visit.getVisitFor())) {
                if (visit.getCustomer() != null) {
                    if (StringUtils.contains(visit.getCustomer().getCustomerName(), text)) return true;
                }
            }

            if (StringUtils.contains(visit.getCheckInTime(), text)) return true;
            if (StringUtils.contains(visit.getCheckOutTime(), text)) return true;
            if (visit.getUser() != null) {
                if (StringUtils.contains(visit.getUser().getUserName(), text)) return true;
            }
            if (visit.getVisitType() != null) {
                if (StringUtils.contains(visit.getVisitType().getName(), text)) return true;
            }
            if (visit.getVisitStatus() != null) {
                if (StringUtils.contains(visit.getVisitStatus().getName(), text)) return true;
            }
            return false;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            int count = 0;

            // An empty or null constraint returns allVisits itself, not a copy, which restores the
            // full list.
            if (constraint == null || constraint.length() == 0) {
                results.values = allVisits;
                count = allVisits.size();
            } else {
                List<VisitDTO> filteredResults = new ArrayList<>();

                // This runs on the Filter's worker thread; each visit is tested in turn, so the
                // result keeps the original order.
                for (VisitDTO v : allVisits) {
                    if (matches(v, constraint.toString())) {
                        filteredResults.add(v);
                    }
                }

                results.values = filteredResults;
                count = filteredResults.size();
            }

            results.count = count;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread, and replacing visits here is what makes
            // getCount and getItem follow the filter; the null check covers a result with no
            // values.
            visits = (List<VisitDTO>) results.values;
            if (visits == null) visits = new ArrayList<>();
            notifyDataSetChanged();
        }
    }
}
