package listener;

/** The home hub as the dashboard sees it at logout: stop the background tracking. */
public interface RefreshListener {
    void stopService();
}
