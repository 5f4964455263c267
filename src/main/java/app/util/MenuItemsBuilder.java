package app.util;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.entity.Project;
import productGroup.MenuItem2;
import productGroup.MenuItemWithAction;

/** The menu under a site's details: its visit history (EngagementListActivity for this site). */
public class MenuItemsBuilder {

    /** No items while the site is not loaded. */
    public static List<MenuItem2> build(Context context, Project project) {
        List<MenuItem2> items = new ArrayList<>();
        if (project == null) {
            return items;
        }
        Bundle visits = new Bundle();
        visits.putBoolean("IS_FOR_PROJECT", true);
        visits.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_PROJECT");
        visits.putSerializable("site", project);
        items.add(new MenuItemWithAction(context.getString(R.string.site_visit_history), EngagementListActivity.class, visits));
        return items;
    }
}
