/*
 * Shows notices in a RecyclerView with data-bound rows and supports text filtering. The adapter
 * keeps two lists: allNotices, the full set from setNotices, and visibleNotices, the rows
 * currently bound. The filter searches the first list and publishes its result into the second
 * through showNotices. Tapping a row opens NoticeDetailsActivity with that notice as a
 * Serializable extra.
 */
package notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.NoticeListItemBinding;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.ui.notice.NoticeDetailsActivity;
import com.dalveno.padma.R;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.NoticeViewHolder> implements Filterable {

    /**
     * The rows that are bound and counted; replaced on each setNotices call or filter result and
     * never left null.
     */
    private List<NoticeBoardDTO> visibleNotices = new ArrayList<>();
    /**
     * The list the filter searches; it is never null once setNotices has run.
     */
    private List<NoticeBoardDTO> allNotices = new ArrayList<>();
    private Context context;
    private NoticeFilter filter;

    public NoticeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final NoticeViewHolder holder, int position) {
        final NoticeBoardDTO notice = visibleNotices.get(position);
        holder.binding.setNotice(notice);
        holder.binding.executePendingBindings();
        // The listener captures the notice for this position at bind time and is replaced each
        // time the holder is bound again.
        holder.itemView.setOnClickListener(view -> {
            openNoticeDetails(notice,view);
        });
    }

    private void openNoticeDetails(NoticeBoardDTO notice,View v) {
        // The activity is started only when the context is an Activity, so an adapter built with
        // any other context ignores taps.
        if (context instanceof Activity){
            Intent intent=new Intent(context, NoticeDetailsActivity.class);
            Bundle bundle = new Bundle();
            // putSerializable needs a Serializable, so NoticeBoardDTO must implement it; the
            // notice is stored under the key NOTICE.
            bundle.putSerializable("NOTICE", notice);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeListItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.notice_list_item, parent, false);
        return new NoticeViewHolder(binding);
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        NoticeListItemBinding binding;
        public NoticeViewHolder(NoticeListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Null input becomes an empty list so that getItemCount and filtering never see null; this
     * call also replaces any filtered view with the full list.
     */
    public void setNotices(List<NoticeBoardDTO> notices) {
        allNotices = notices;
        if (allNotices == null) allNotices = new ArrayList<>();
        showNotices(notices);
    }

    private void showNotices(List<NoticeBoardDTO> notices) {
        visibleNotices = notices;
        if (visibleNotices == null) visibleNotices = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused, so repeated getFilter calls return
        // the same instance.
        if (filter == null) {
            filter = new NoticeFilter();
        }
        return filter;
    }

    public class NoticeFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query passes the full list object itself, not a copy.
            if (constraint == null || constraint.length() == 0) {
                List<NoticeBoardDTO> filteredNoticeList = allNotices;
                filterResults.count = filteredNoticeList.size();
                filterResults.values = filteredNoticeList;
            } else {
                String filterPattern = constraint.toString();
                List<NoticeBoardDTO> filteredNotices = new ArrayList<>();
                for (NoticeBoardDTO notice : allNotices) {
                    if (matchesQuery(notice, filterPattern)) {
                        filteredNotices.add(notice);
                    }
                }
                filterResults.count = filteredNotices.size();
                filterResults.values = filteredNotices;
            }
            return filterResults;
        }

        /**
         * A notice matches when StringUtils.contains finds the query in its title or in its
         * announcement; a null notice never matches.
         */
        private boolean matchesQuery(NoticeBoardDTO notice, String query) {
            if (notice == null) return false;
            if (StringUtils.contains(notice.getTitle(), query)) return true;
            if (StringUtils.contains(notice.getAnnouncement(), query)) return true;
            return false;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, and showNotices turns a null value into an
            // empty list before notifying.
            List<NoticeBoardDTO> notices = (List<NoticeBoardDTO>) results.values;
            showNotices(notices);
        }
    }

    @Override
    public int getItemCount() {
        return visibleNotices.size();
    }
}
