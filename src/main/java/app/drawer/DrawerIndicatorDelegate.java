package app.drawer;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.a_2;
import androidx.appcompat.app.d_2;

/**
 * Applies the indicator and the description through the activity.
 */
class DrawerIndicatorDelegate extends DrawerIndicatorBase {

    private final d_2 activity;

    /**
     * The base class is built from a value the activity supplies, so the activity must already be
     * able to provide it when this constructor runs.
     */
    DrawerIndicatorDelegate(d_2 activity, DrawerToggleCallback callback) {
        super(activity.E().a(), callback);
        this.activity = activity;
    }

    @Override
    protected void setIndicator(Drawable drawable, int contentDescRes) {
        a_2 actionBar = activity.F();
        // A null drawable passes false to actionBar.t and drops contentDescRes; only a non-null
        // drawable forwards both values.
        if (drawable == null) {
            actionBar.t(false);
        } else {
            actionBar.t(true);
            activity.E().b(drawable, contentDescRes);
        }
    }

    @Override
    protected void setDescription(CharSequence description) {
        activity.F().z(description);
    }
}
