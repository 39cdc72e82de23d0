package app.core;

import android.content.Context;

import ccc71.am.R;

/**
 * A callback for the object that asked for the work (source); kind says which caller it serves.
 * Kind 0 (an AppActionHandler, after apps were restored) reloads the app list. Kind 1 (a reboot
 * asked from an activity) tells the activity that the reboot failed. Kind 2 (a BackupTaskHolder,
 * after a Titanium restore) reloads its backups tab. Kind 3 (the StartupTask of an OpenAppDialog,
 * when the app's file could not be opened) tells the user and closes the dialog. Kind 4 (a
 * ProgressListener, possibly null, when a schedule ended) tells the listener it finished.
 */
public class Listener implements Runnable {
    public final int kind;
    public final Object source;

    public Listener(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                AppListFragment appListFragment = ((AppActionHandler) source).fragment;
                if (!appListFragment.isDetached()) {
                    appListFragment.loadApps(false, true, false, null);
                }
                break;
            }
            case 1:
                ToastUtils.show((Context) source, R.string.text_op_failed);
                break;
            case 2: {
                BackupFragment fragment = (BackupFragment) ((BackupTaskHolder) source).value;
                if (!fragment.isNotAttached()) {
                    fragment.loadApps(true, false, false, null);
                }
                break;
            }
            case 3: {
                OpenAppDialog dialog = (OpenAppDialog) ((StartupTask) source).target;
                ToastUtils.show(dialog.activity, R.string.text_op_failed);
                dialog.dismiss();
                break;
            }
            case 4:
                if (source != null) {
                    ((ProgressListener) source).onFinished(true);
                }
                break;
        }
    }
}
