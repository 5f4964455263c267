/*
 * Shows the notice board in a RecyclerView with a search box that filters it as the user types.
 * loadData asks NoticeRequest for the notices, which arrive in onResult. onResult records the
 * newest notice id as last seen in NoticePrefs and stores the list in NoticeListViewModel, whose
 * LiveData feeds the adapter.
 */
package com.dalveno.generic.ui.notice;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.padma.R;

import java.util.List;

import app.base.ApiResponse;
import app.base.BaseActivity;
import app.base.ResultListener;
import app.util.NoticePrefs;
import notice.NoticeListAdapter;
import notice.NoticeListViewModel;
import notice.NoticeRequest;

/** The notice board (DashboardFragment's new-notice dialog): search by title or text, tap to open. */
public class NoticeListActivity extends BaseActivity implements ResultListener {
    private NoticeListViewModel viewModel;
    private NoticeListAdapter adapter;

    @Override
    protected void onCreateViewModel() {
        viewModel = new ViewModelProvider(this).get(NoticeListViewModel.class);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_notice_list);
        setTitle(R.string.notice_board);
    }

    @Override
    protected void initViews() {
        adapter = new NoticeListAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        ((SearchView) findViewById(R.id.search_view)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters the same way as typing, so pressing search applies the
                // current text.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Returning true marks the query as handled, so SearchView takes no default
                // action.
                adapter.getFilter().filter(text);
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        new NoticeRequest(this, this).loadNotices();
    }

    @Override
    protected void observeLiveData() {
        // The list lives in the view model, which Android keeps across configuration changes, and
        // the observer pushes each new list into the adapter.
        viewModel.getNotices().observe(this, adapter::setNotices);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiResponse response) {
        // A null or non-list response is ignored, leaving both the shown notices and the last-seen
        // id unchanged.
        if (response != null && response.getData() instanceof List) {
            List<NoticeBoardDTO> notices = (List<NoticeBoardDTO>) response.getData();
            // The last-seen id is stored before display, using the newest id that
            // NoticeRequest.newestId finds in this list.
            NoticePrefs.setLastSeenNoticeId(this, NoticeRequest.newestId(notices));
            viewModel.setNotices(notices);
        }
    }
}
