/*
 * Holds two public compile-time int constants, each read by its field name.
 */
package app.drawer;

/**
 * Resource ids.
 */
public final class DrawerStyles {

    public static final int drawerStyle = 2131886967;

    public static final int drawerIndicatorStyle = 2131886968;

}
