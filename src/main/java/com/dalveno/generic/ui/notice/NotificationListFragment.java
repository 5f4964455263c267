/*
 * Lists the notice board's notices for the home screen's notification destination. onCreateView
 * builds the NoticeListAdapter and starts a NoticeRequest with this fragment as the listener.
 * onResult passes any list payload to the adapter. Unlike NoticeListActivity, it keeps no view
 * model and records no last-seen id.
 */
package com.dalveno.generic.ui.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.padma.R;

import java.util.List;

import app.base.ApiResponse;
import app.base.ResultListener;
import notice.NoticeListAdapter;
import notice.NoticeRequest;

/** HomeActivity's dest_notification (dashboard bell): the board's notices, a tap opens one. */
public class NotificationListFragment extends Fragment implements ResultListener {
    private NoticeListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.notification_list_fragment, container, false);
        adapter = new NoticeListAdapter(requireActivity());
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // The request starts each time the view is created, so coming back to this screen loads
        // the notices again.
        new NoticeRequest(requireActivity(), this).loadNotices();
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(ApiResponse response) {
        // The adapter check covers a reply that arrives while no adapter exists yet; any payload
        // that is not a list is ignored.
        if (adapter != null && response != null && response.getData() instanceof List) {
            adapter.setNotices((List<NoticeBoardDTO>) response.getData());
        }
    }
}
