/*
 * Callback the customer adapter invokes when its last row is shown.
 */
package app.customer;

public interface OnEndReachedListener {

    void onLoadMore(boolean reachedOrNot);

}
