package app.drawer;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Applies the indicator and the description through the activity.
 */
class DrawerIndicatorDelegate extends DrawerIndicatorBase {

    private final AppCompatActivity activity;

    /**
     * The base class is built from a value the activity supplies, so the activity must already be
     * able to provide it when this constructor runs.
     */
    DrawerIndicatorDelegate(AppCompatActivity activity, DrawerToggleCallback callback) {
        super(activity.getDrawerToggleDelegate().getThemeUpIndicator(), callback);
        this.activity = activity;
    }

    @Override
    protected void setIndicator(Drawable drawable, int contentDescRes) {
        ActionBar actionBar = activity.getSupportActionBar();
        // A null drawable passes false to setDisplayHomeAsUpEnabled and drops contentDescRes; only a non-null
        // drawable forwards both values.
        if (drawable == null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            activity.getDrawerToggleDelegate().setActionBarUpIndicator(drawable, contentDescRes);
        }
    }

    @Override
    protected void setDescription(CharSequence description) {
        activity.getSupportActionBar().setHomeActionContentDescription(description);
    }
}
