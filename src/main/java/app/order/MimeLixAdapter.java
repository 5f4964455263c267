/*
 * An ArrayAdapter that shows a filterable list of MimeLixDTO rows. It keeps two references: the
 * full source list and the subset currently shown. getCount and getItem read only the shown
 * subset, so list positions always refer to the filtered rows. RequisitionFilter builds a new
 * subset from the full list, and its publishResults swaps the shown reference and notifies the
 * list view. getView reuses rows through a tag-held holder and fills them in either
 * distributor/customer mode or project mode, fixed for the adapter's lifetime.
 */
package app.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.util.StringUtils;

import com.dalveno.generic.dto.MimeLixDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

public class MimeLixAdapter extends ArrayAdapter<MimeLixDTO> {

	private RequisitionFilter filter;
	/**
	 * Filtering always starts from this list, so an empty query brings back every row; it is the
	 * same list object the caller passed in.
	 */
	private List<? extends MimeLixDTO> allItems;
	/**
	 * This is what getCount, getItem and getView see; only the constructor and publishResults
	 * assign it.
	 */
	private List<? extends MimeLixDTO> displayedItems;

	private LayoutInflater inflater;
	private Context context;
	private boolean showRetailer;
	private boolean projectMode;

	public MimeLixAdapter(Context context, List<? extends MimeLixDTO> displayedItems, boolean showRetailer, boolean projectMode) {
		// No list goes to super, so ArrayAdapter's own storage stays empty; the getItem and
		// getCount overrides are what expose the data.
		super(context, R.layout.listitem_requisition);
		this.context = context;
		this.showRetailer = showRetailer;
		this.projectMode = projectMode;
		this.displayedItems = displayedItems;
		this.allItems = displayedItems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null input becomes one empty list shared by both fields, so getCount returns 0 instead
		// of throwing.
		if (this.displayedItems == null) {
			this.displayedItems = new ArrayList<>();
			this.allItems = this.displayedItems;
		}
	}

	/**
	 * Caches the six TextView lookups of an inflated row so recycled rows skip findViewById.
	 */
	class RequisitionViewHolder{

		TextView customerView;
		TextView projectView;
		TextView distributorView;
		TextView createdByView;
		TextView dateView;
		TextView statusView;

	}

	@Override
	public MimeLixDTO getItem(int position) {
		return displayedItems.get(position);
	}

	@Override
	public int getCount() {
		return displayedItems.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new RequisitionFilter();
		}
		return filter;
	}

	public class RequisitionFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// A null or empty query returns the full list itself as the result, with count equal
			// to its size.
			if (prefix == null || prefix.length() == 0) {
				results.values = allItems;
				results.count = allItems.size();
			} else {
				List<MimeLixDTO> returnList = new ArrayList<>();
				for (MimeLixDTO dto : allItems) {
					if (matchesQuery(dto, prefix.toString())) {
						returnList.add(dto);
					}
				}
				results.values = returnList;
				results.count = returnList.size();
			}
			return results;
		}

		/**
		 * Tries the distributor name, the retailer's customer name, the project name and the
		 * creation date in that order, and the first hit wins. A null DTO never matches. A missing
		 * distributor or retailer just moves on to the next field.
		 */
		private boolean matchesQuery(MimeLixDTO dto, String query) {
			if (dto == null) return false;
			if (dto.getDistributor() != null && StringUtils.contains(dto.getDistributor().getName(), query)) {
				return true;
			} else if (dto.getRetailer() != null && StringUtils.contains(dto.getRetailer().getCustomerName(), query)) {
				return true;
			} else if (dto.getProject() != null && StringUtils.contains(dto.getProject().getName(), query)) {
				return true;
			} else if (StringUtils.contains(dto.getCreatedAt(), query)) {
				return true;
			}
			return false;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// publishResults runs on the main thread, so swapping the reference here cannot race
			// getView; a null result becomes an empty list.
			displayedItems = (List<? extends MimeLixDTO>) results.values;
			if (displayedItems == null) {
				displayedItems = new ArrayList<>();
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the filtered subset, so a row's id changes when the filter changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RequisitionViewHolder holder;
		// A fresh row is inflated and its holder stored as the tag; recycled rows get the holder
		// back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_requisition, null);
			holder = new RequisitionViewHolder();

			holder.customerView = convertView.findViewById(R.id.tv_customer);
			holder.projectView = convertView.findViewById(R.id.tv_project);
			holder.distributorView = convertView.findViewById(R.id.tv_distributor);
			holder.createdByView = convertView.findViewById(R.id.tv_created_by);
			holder.dateView = convertView.findViewById(R.id.tv_date);
			holder.statusView = convertView.findViewById(R.id.tv_status);


			convertView.setTag(holder);
		} else {
			holder = (RequisitionViewHolder) convertView.getTag();
		}
		MimeLixDTO childDto = getItem(position);
		if (childDto != null) {
			String distributorName = null;
			// In distributor mode a missing distributor name falls back to the dummy_string
			// resource.
			if (!projectMode) {
				distributorName = context.getResources().getString(R.string.dummy_string);
				if (childDto.getDistributor() != null && childDto.getDistributor().getName() != null) {
					distributorName = childDto.getDistributor().getName();
				}
				// When showRetailer is false, the customer line is shown and the distributor name
				// is wrapped in the order_distributor_name format. When it is true, customerView
				// keeps whatever the layout gives it.
				if (!showRetailer) {
					holder.customerView.setVisibility(View.VISIBLE);
					// Text is cleared first because a recycled row may still show the previous
					// item's customer.
					holder.customerView.setText("");
					if (childDto.getRetailer() != null && childDto.getRetailer().getCustomerName() != null) {
						holder.customerView.setText(String.format("%s", childDto.getRetailer().getCustomerName()));
					}
					distributorName = String.format(context.getResources().getString(R.string.order_distributor_name), distributorName);
				}
				holder.distributorView.setText(String.format("%s", distributorName));
			} else {
				// Project mode hides both the distributor and customer lines and shows only the
				// formatted project name.
				holder.distributorView.setVisibility(View.GONE);
				holder.customerView.setVisibility(View.GONE);
				holder.projectView.setVisibility(View.VISIBLE);
				holder.projectView.setText(String.format(context.getResources().getString(R.string.project_name), childDto.getProject().getName()));
			}

			// Each optional field is blanked before it is filled, so a recycled row never keeps
			// stale creator or date text.
			holder.createdByView.setText("");
			if (childDto.getUser() != null && childDto.getUser().getUserName() != null) {
				holder.createdByView.setText(String.format(context.getResources().getString(R.string.order_created_by), childDto.getUser().getUserName()));
			}
			holder.dateView.setText("");
			if (childDto.getCreatedAt() != null) {
				holder.dateView.setText(String.format(context.getResources().getString(R.string.order_created_at), childDto.getCreatedAt()));
			}
			holder.statusView.setVisibility(View.VISIBLE);
			// getApproved is three-way: null means pending, true means approved and false means
			// rejected.
			if (childDto.getApproved() == null) {
				holder.statusView.setText(String.format("%s", context.getResources().getString(R.string.order_status_pending)));
			} else {
				if (childDto.getApproved()) {
					holder.statusView.setText(String.format("%s", context.getResources().getString(R.string.order_status_approved)));
				} else {
					holder.statusView.setText(String.format("%s", context.getResources().getString(R.string.order_status_rejected)));
				}
			}
		}
		return convertView;
	}
}
