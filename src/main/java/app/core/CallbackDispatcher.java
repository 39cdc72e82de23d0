package app.core;

import lib3c.ui.browse.activities.lib3c_google_drive_access;

/**
 * A result listener chosen by its action number. Action 24 logs a failed Google sign-in.
 */
public class CallbackDispatcher implements OnResultListener {
    public final int action;

    public CallbackDispatcher(int action) {
        this.action = action;
    }

    @Override
    public void onResult(Object value) {
        if (action == 24) {
            lib3c_google_drive_access.onSignInError((Exception) value);
        }
    }
}
