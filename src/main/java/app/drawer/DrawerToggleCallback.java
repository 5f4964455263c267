package app.drawer;

/**
 * What the drawer toggle tells its owner.
 */
interface DrawerToggleCallback {
}
