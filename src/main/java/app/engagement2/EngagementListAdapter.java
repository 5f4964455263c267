/*
 * Backs a list view of engagements, binding each EngagementDTO to a row and tracking checked ids
 * and a text filter. Two lists are kept: allItems holds the full data from the constructor, and
 * items holds what is shown. EngagementFilter searches allItems and replaces items, and getCount,
 * getItem and selectAll all read items. setShowProject and setDistributorMode are read at bind
 * time, so a change shows only when rows are bound again. Checked ids live in selectedIds, which
 * is null until something is selected and again after clearSelection or selectAll(false).
 */
package app.engagement2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;
import app.util.TextFormatter;

import model.ApprovalStatus;

public class EngagementListAdapter extends ArrayAdapter<EngagementDTO> {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Full, unfiltered list that the filter always searches, while items may be a narrowed subset of
   * it.
   */
  private List<EngagementDTO> allItems;

  /**
   * Null before the first check and after clearing, so callers of getSelectedIds must expect null.
   */
  private List<Long> selectedIds;
  private List<EngagementDTO> items;
  private EngagementFilter filter;

  /**
   * Read only when a row view is inflated; since only the constructor assigns it, every row uses
   * the constructor's value.
   */
  private Boolean showCheckBox = Boolean.FALSE;

  /**
   * Three states: true shows and searches distributor names, false shows and searches customer
   * names, and null does neither, so nameView is set only through the project name.
   */
  private Boolean isDistributorMode;
  private Boolean showProject;

  private Boolean showVisitDetails;



  public EngagementListAdapter(
    Context context,
    List<EngagementDTO> itemList,
    boolean showVisitDetails,
    Boolean showCheckbox) {
    // No list is handed to ArrayAdapter, so getCount and getItem are overridden to read items
    // instead of the superclass's own storage.
    super(context, R.layout.listitem_engagement);
    this.items = itemList;
    this.allItems = itemList;
    this.context = context;
    this.showCheckBox = showCheckbox;

    this.showVisitDetails = showVisitDetails;

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (this.items == null) {
      this.items = this.allItems = new ArrayList<>();
    }
  }

  class ViewHolder {
    CheckBox checkBox;
    TextView nameView;
    TextView checkInView;
    TextView checkOutView;
    TextView statusView;
    TextView visitUserView;
    TextView visitTypeView;
    TextView visitStatusView;
  }

  /**
   * The list is created even when the id is null, so after any user tap getSelectedIds returns a
   * list rather than null.
   */
  private void updateSelection(Long id, boolean checked) {
    if (selectedIds == null) {
      selectedIds = new ArrayList<>();
    }
    if (id == null) return;
    if (checked) {
      // Keep each id only once so that unchecking removes it completely
      if (!selectedIds.contains(id)) {
        selectedIds.add(id);
      }
    } else {
      selectedIds.remove(id);
    }
  }

  public void clearSelection() {
    selectedIds = null;
  }

  @Override
  public EngagementDTO getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new EngagementFilter();
    }
    return filter;
  }

  /**
   * Returns the position, so ids shift whenever the filter narrows items and are not stable across
   * filtering.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.listitem_engagement, null);
      holder = new ViewHolder();
      holder.checkBox = view.findViewById(R.id.cb_engagement);
      holder.nameView = view.findViewById(R.id.tv_name);
      holder.checkInView = view.findViewById(R.id.tv_check_in_time);
      holder.checkOutView = view.findViewById(R.id.tv_check_out_time);
      holder.statusView = view.findViewById(R.id.tv_status);
      holder.visitUserView = view.findViewById(R.id.tv_visit_user);
      holder.visitTypeView = view.findViewById(R.id.tv_visit_type);
      holder.visitStatusView = view.findViewById(R.id.tv_visit_status);

      if(showCheckBox){
        holder.checkBox.setVisibility(View.VISIBLE);
      }else{
        holder.checkBox.setVisibility(View.GONE);
      }

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    final EngagementDTO engagement = getItem(position);
    if (engagement != null) {
      // Order matters: with showProject and distributor mode both true, the project name is
      // written first and then overwritten by the distributor name when a distributor exists. The
      // project name therefore shows only when that name is missing or the mode is null.
      holder.nameView.setText("");
      if(StringUtils.isTrue(showProject) && engagement.getProject() != null) {
        holder.nameView.setText(
          TextFormatter.formatText(context, engagement.getProject().getName())
        );
      }
      if (StringUtils.isTrue(isDistributorMode)) {
        if(engagement.getDistributor() != null) {
          holder.nameView.setText(
            TextFormatter.formatText(context, engagement.getDistributor().getName())
          );
        }
      }else if (StringUtils.isFalse(isDistributorMode)) {
        if(engagement.getCustomer() != null) {
          holder.nameView.setText(
            TextFormatter.formatText(context, engagement.getCustomer().getCustomerName())
          );
        }
      }

      holder.checkInView.setText(
        TextFormatter.formatString(context, R.string.tv_format_visit_check_in_time, engagement.getCheckInTime()));
      holder.checkOutView.setText(
        TextFormatter.formatString(context, R.string.tv_format_visit_check_out_time, engagement.getCheckOutTime()));
      if(engagement.getUser() != null) {
        holder.visitUserView.setText(
          TextFormatter.formatString(context, R.string.tv_format_visit_user, engagement.getUser().getUserName()));
      } else {
        holder.visitUserView.setText("");
      }

      // Empty names are still formatted and set below, so a reused row never keeps the previous
      // engagement's status or type text.
      String visitStatusName = "";
      String visitTypeName = "";
      holder.visitStatusView.setVisibility(View.GONE);
      holder.visitTypeView.setVisibility(View.GONE);
      if(engagement.getVisitInfo() != null) {
        VisitDTO visitDTO = engagement.getVisitInfo();
        if(visitDTO.getVisitStatus() != null && showVisitDetails){
          holder.visitStatusView.setVisibility(View.VISIBLE);
          visitStatusName = visitDTO.getVisitStatus().getName();
        }
        if(visitDTO.getVisitType() != null && showVisitDetails){
          holder.visitTypeView.setVisibility(View.VISIBLE);
          visitTypeName = visitDTO.getVisitType().getName();
        }
      }
      holder.visitStatusView.setText(
        TextFormatter.formatString(context, R.string.tv_format_visit_status, visitStatusName));
      holder.visitTypeView.setText(
        TextFormatter.formatString(context, R.string.tv_format_visit_type, visitTypeName));

      // Null maps to pending, true to approved and false to rejected; null must be tested first,
      // because the later branches unbox the Boolean.
      if (engagement.getIsApproved() == null) {
        holder.statusView.setText(
          TextFormatter.formatStatus(context, ApprovalStatus.PENDING.getDisplayName()),
          TextView.BufferType.SPANNABLE
        );

      } else if (engagement.getIsApproved()) {
        holder.statusView.setText(
          TextFormatter.formatStatus(context, ApprovalStatus.APPROVED.getDisplayName()),
          TextView.BufferType.SPANNABLE
        );
      } else if (!engagement.getIsApproved()) {
        holder.statusView.setText(
          TextFormatter.formatStatus(context, ApprovalStatus.REJECTED.getDisplayName()),
          TextView.BufferType.SPANNABLE
        );
      }

      // During this setChecked the listener from the view's previous binding is still attached. A
      // programmatic change is not a press, so the isPressed guard keeps binding from changing
      // selectedIds; only user taps update it.
      holder.checkBox.setChecked(selectedIds != null && selectedIds.contains(engagement.getId()));
      holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (buttonView.isPressed()) {
            updateSelection(engagement.getId(), isChecked);
          }
        }
      });
    }

    return view;
  }

  public List<Long> getSelectedIds() {
    return selectedIds;
  }

  public int getSelectedCount() {
    return selectedIds == null ? 0 : selectedIds.size();
  }

  /**
   * Iterates items, the filtered list, so with an active filter only visible rows are selected.
   * For example, with 3 of 10 engagements matching, just those 3 ids are added, and ids already
   * present are skipped.
   */
  public void selectAll(boolean checked) {
    if (checked) {
      if (selectedIds == null) {
        selectedIds = new ArrayList<>();
      }
      for (EngagementDTO dto : items) {
        if (dto != null) {
          updateSelection(dto.getId(), checked);
        }
      }
    } else {
      selectedIds = null;
    }
    notifyDataSetChanged();
  }

  public void setShowProject(Boolean visibility) {
    this.showProject = visibility;
  }

  public void setDistributorMode(Boolean distributorMode) {
    this.isDistributorMode = distributorMode;
  }

  public class EngagementFilter extends Filter {

    /**
     * Returns true at the first field containing searchKey, checked in this order: the mode's
     * name, check-in time, check-out time, user name. With isDistributorMode null, only the times
     * and the user name are searched.
     */
    private boolean matches(EngagementDTO dto, String searchKey) {
      if (dto == null) return false;
      if (StringUtils.isTrue(isDistributorMode)) {
        if (dto.getDistributor() != null
          && StringUtils.contains(dto.getDistributor().getName(), searchKey)) {
          return true;
        }
      }else if (StringUtils.isFalse(isDistributorMode)) {
        if (dto.getCustomer() != null
          && StringUtils.contains(dto.getCustomer().getCustomerName(), searchKey)) {
          return true;
        }
      }

      if (StringUtils.contains(dto.getCheckInTime(), searchKey)) {
        return true;
      }
      if (StringUtils.contains(dto.getCheckOutTime(), searchKey)) {
        return true;
      }
      if (dto.getUser() != null
        && StringUtils.contains(dto.getUser().getUserName(), searchKey)) {
        return true;
      }
      return false;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();

      if (constraint != null && constraint.length() != 0) {
        List<EngagementDTO> temp = new ArrayList<EngagementDTO>();
        for (EngagementDTO dto : allItems) {
          if (matches(dto, constraint.toString())) {
            temp.add(dto);
          }
        }
        results.values = temp;
        results.count = temp.size();
      } else {
        results.values = allItems;
        results.count = allItems.size();
      }
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // A null values result becomes an empty list, so getCount and getItem keep working.
      items = (List<EngagementDTO>) results.values;
      if (items == null) {
        items = new ArrayList<>();
      }
      notifyDataSetChanged();
    }
  }
}
