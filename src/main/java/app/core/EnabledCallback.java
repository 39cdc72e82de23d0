/*
 * Callback that receives the new value when an enabled state changes.
 */
package app.core;

public interface EnabledCallback {
    void onEnabledChanged(boolean enabled);
}
