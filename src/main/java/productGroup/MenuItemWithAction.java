/*
 * Two public shortcuts to MenuItem2's activity constructor: one with extras and logo 0, the other
 * with a logo and no extras.
 */
package productGroup;

import android.os.Bundle;

/** A menu entry that starts an activity. */
public class MenuItemWithAction extends MenuItem2 {

    public MenuItemWithAction(String name, Class<?> activityClass, Bundle bundle) {
        super(name, 0, activityClass, bundle);
    }

    public MenuItemWithAction(String name, int logo, Class<?> activityClass) {
        super(name, logo, activityClass, null);
    }
}
