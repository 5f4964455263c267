/*
 * Callback pair reporting whether an action succeeded or failed.
 */
package app.util;

public interface ActionCallback {
    void onSuccess();
    void onFailure(); 
}
