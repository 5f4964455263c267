/*
 * Maps dashboard menu keys to Android color and drawable resource IDs from the app's R class.
 * These IDs style each menu's count. findByName matches on the key string, and findByDisplayName
 * matches on the color resource ID.
 */
package model;

import com.dalveno.padma.R;

public enum DashboardMenu {
    TOTAL_VISIT("TOTAL_VISIT", R.color.colorDashboardMenuLightGreenText, R.drawable.rounded_textview),
    PENDING_VISIT("PENDING_VISIT", R.color.colorDashboardMenuLightRedText, R.drawable.red_rounded_textview),
    PENDING_CUSTOMER("PENDING_CUSTOMER", R.color.colorDashboardMenuLightRedText, R.drawable.red_rounded_textview);

    private final String mMenuName;
    private final int mMenuCountColorCode;
    private final int mMenuBackgroundDrawable;

    DashboardMenu(String menuName, int menuCountColorCode, int menuBackgroundDrawable) {
        this.mMenuName = menuName;
        this.mMenuCountColorCode = menuCountColorCode;
        this.mMenuBackgroundDrawable = menuBackgroundDrawable;
    }

    /**
     * PENDING_VISIT and PENDING_CUSTOMER share a color ID, so that color always resolves to
     * PENDING_VISIT, the first match in declaration order.
     */
    public static DashboardMenu findByDisplayName(int dashboardMenuCountColorCode) {
        for (DashboardMenu dashboardMenu : values()) {
            if (dashboardMenu.getMenuCountColorCode() == dashboardMenuCountColorCode)
                return dashboardMenu;
        }
        return null;
    }

    /**
     * A null or unknown key matches nothing and returns null.
     */
    public static DashboardMenu findByName(String menuName) {
        for (DashboardMenu dashboardMenu : values()) {
            if (dashboardMenu.getMenuName().equals(menuName)) return dashboardMenu;
        }
        return null;
    }

    public int getMenuBackgroundDrawable() {
        return mMenuBackgroundDrawable;
    }

    public int getMenuCountColorCode() {
        return mMenuCountColorCode;
    }

    public String getMenuName() {
        return mMenuName;
    }

}
