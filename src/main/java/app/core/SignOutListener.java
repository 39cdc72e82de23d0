/*
 * Callback for code that must run after a sign-out finishes.
 */
package app.core;

public interface SignOutListener {
    void onSignOutComplete();
}
