/*
 * Follows notices from the server to the screens and checks when a new notice is reported. A
 * custom mapper is installed for the notice row layout, the backend is started and two notices are
 * seeded. Before the list is opened, NoticeRequest reports TRUE. The test then opens
 * NoticeListActivity, filters by "friday", taps the one match and builds NoticeDetailsActivity
 * from the started intent. A second NoticeRequest then reports FALSE, so a notice is reported as
 * new only until the list has shown it.
 */
package com.dalveno.generic.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.padma.R;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.binding.NoticeListItemBinding;
import backend.BackendServer;
import notice.NoticeListAdapter;
import notice.NoticeRequest;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browsing, searching and opening notices; a new notice is told only until the list showed it. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsSearchesAndOpensNotices() throws Exception {
        // The app's DataBinderMapperImpl does not compile yet: map the row layout here.
        DataBindingUtil.setDefaultMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                // Only the notice row layout gets a binding. Every other layout id gets null.
                return layoutId == R.layout.notice_list_item ? new NoticeListItemBinding(component, view) : null;
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                // The multi-view overload returns null for every layout id.
                return null;
            }
        });
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        server.put("noticeBoard", JsonParser.parseString("{\"Title\":\"Holiday\",\"Announcement\":\"Closed on Friday\"}").getAsJsonObject());
        server.put("noticeBoard", JsonParser.parseString("{\"Title\":\"Targets\",\"Announcement\":\"New monthly targets\"}").getAsJsonObject());
        // Results receives the outcome of each fetch, and next() returns them in order.
        Backend.Results results = new Backend.Results();
        new NoticeRequest(context, results).fetch();
        // Two notices exist that the list has not yet shown, so the first fetch reports TRUE.
        assertEquals(Boolean.TRUE, results.next());

        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The test waits until the adapter holds both seeded notices.
        Backend.await(() -> recycler.getAdapter().getItemCount() == 2);
        ((NoticeListAdapter) recycler.getAdapter()).getFilter().filter("friday");
        // The lowercase "friday" keeps only the notice whose announcement reads "Closed on
        // Friday". The filter therefore ignores case and looks at announcement text, not just
        // titles.
        Backend.await(() -> recycler.getAdapter().getItemCount() == 1);
        // The RecyclerView has no child rows until it is measured and laid out, so the tap below
        // needs this pass.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        recycler.getChildAt(0).performClick();
        // The intent started by the tap is reused to build the details screen.
        Intent open = shadowOf(list).getNextStartedActivity();

        NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, open).setup().get();
        // Idling the main looper lets any posted work on the details screen finish before its text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Closed on Friday", ((TextView) details.findViewById(R.id.tv_announcement)).getText().toString());
        // After the list has shown the notices, the same request reports FALSE.
        new NoticeRequest(context, results).fetch();
        assertEquals(Boolean.FALSE, results.next());
    }
}
