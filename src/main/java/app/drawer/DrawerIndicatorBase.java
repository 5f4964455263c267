package app.drawer;

import android.graphics.drawable.Drawable;

/**
 * Base of the drawer indicators: the theme's up indicator and the toggle's callback, and the two
 * things an indicator applies.
 */
abstract class DrawerIndicatorBase {
    protected final Drawable themeUpIndicator;
    protected final DrawerToggleCallback callback;

    DrawerIndicatorBase(Drawable themeUpIndicator, DrawerToggleCallback callback) {
        this.themeUpIndicator = themeUpIndicator;
        this.callback = callback;
    }

    protected abstract void setIndicator(Drawable drawable, int contentDescRes);

    protected abstract void setDescription(CharSequence description);
}
