/*
 * Shows one notice, passed as the NOTICE extra, through NoticeDetailViewModel. onReadExtras hands
 * the notice to the view model, created in onCreateViewModel. The observer copies its title into
 * the screen title and the title view, and its announcement into the text view.
 */
package com.dalveno.generic.ui.notice;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.padma.R;

import app.base.BaseActivity;
import notice.NoticeDetailViewModel;

/** One notice (extra "NOTICE", from NoticeListAdapter): its title and announcement. */
public class NoticeDetailsActivity extends BaseActivity {
    private NoticeDetailViewModel viewModel;

    @Override
    protected void onCreateViewModel() {
        viewModel = new ViewModelProvider(this).get(NoticeDetailViewModel.class);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_notice_details);
    }

    @Override
    protected void onReadExtras() {
        viewModel.setNotice((NoticeBoardDTO) getIntent().getSerializableExtra("NOTICE"));
    }

    @Override
    protected void observeLiveData() {
        // A null notice clears the screen title and both texts instead of failing.
        viewModel.getNotice().observe(this, notice -> {
            setTitle(notice != null ? notice.getTitle() : null);
            ((TextView) findViewById(R.id.tv_title)).setText(notice != null ? notice.getTitle() : null);
            ((TextView) findViewById(R.id.tv_announcement)).setText(notice != null ? notice.getAnnouncement() : null);
        });
    }
}
