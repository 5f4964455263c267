package common;

/** The home hub as the dashboard's app-update dialog sees it. */
public interface NavigationListener {
    void setUpdateInstalled(boolean installed);
}
