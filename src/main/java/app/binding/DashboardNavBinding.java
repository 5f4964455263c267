package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.padma.R;
import com.google.android.material.navigation.NavigationView;

/**
 * The dashboard's header and drawer (in fragment_dashboard): the user's photo, name and code, the
 * profile and notification icons, the new-notice badge and the drawer menu.
 */
public class DashboardNavBinding {
    public final ImageView profileImage;
    public final TextView nameText;
    public final TextView codeText;
    public final View profileInfo;
    public final View notificationIcon;
    public final View noticeBadge;
    private final NavigationView navigationView;

    private DashboardNavBinding(View root) {
        profileImage = root.findViewById(R.id.profile_image);
        nameText = root.findViewById(R.id.name_text);
        codeText = root.findViewById(R.id.code_text);
        profileInfo = root.findViewById(R.id.profile_info_icon);
        notificationIcon = root.findViewById(R.id.notification_icon);
        noticeBadge = root.findViewById(R.id.notice_badge);
        navigationView = root.findViewById(R.id.navigation_view);
    }

    public static DashboardNavBinding bind(View root) {
        return new DashboardNavBinding(root);
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }
}
