package model;

/**
 * What app.dashboard.DashboardViewModel keeps for its screen (get/setCallback); no member of it is
 * called.
 */
public interface DashboardCallback {
}
