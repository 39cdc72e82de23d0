package app.core;

import android.app.Activity;

/**
 * The app actions dialog and its activity, handed to the lock, crystallize and rotation tasks.
 */
public final class LockHost {
    public final AppActionsDialog backupState;
    public final Activity activity;

    public LockHost(AppActionsDialog backupState, Activity activity) {
        this.backupState = backupState;
        this.activity = activity;
    }
}
