package app.dao;

import android.content.Context;

import com.google.gson.Gson;

import app.util.PrefsUtils;
import productGroup.VisitSummaryRequest;

/**
 * The day's visit summary request of a customer visit. No summary endpoint is visible in the
 * program's API interfaces, so the last request is kept (pref VISIT_SUMMARY_REQUEST) for whoever sends it.
 */
public class ZaltaRoRepository {

    private final Context context;

    public ZaltaRoRepository(Context context) {
        this.context = context;
    }

    public void sendSummary(VisitSummaryRequest request) {
        PrefsUtils.putString(context, "VISIT_SUMMARY_REQUEST", new Gson().toJson(request));
    }
}
