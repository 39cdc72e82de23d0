/*
 * Handles clicks on the buttons of a RefreshDialog, and the action fixed at construction picks
 * which backup operation runs. Every branch dismisses the dialog first, then reads the dialog's
 * callback as a BackupTaskHolder whose value is the BackupFragment to act on. When the callback is
 * null, the click ends right after the dismiss. Any action value outside 0 to 3 takes the default
 * branch.
 */
package app.core;

import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

public final class DialogActionListener implements View.OnClickListener {
    public final int action;
    public final RefreshDialog dialog;

    /**
     * The action picks the branch in onClick. 0 clears the apps table and starts a
     * MultiTypeAsyncTask with 5, 1 asks for logcat access, 2 opens a backup import picker, 3
     * reloads the app list, and any other value opens a TWRP zip picker.
     */
    public DialogActionListener(RefreshDialog refreshDialog, int i) {
        this.action = i;
        this.dialog = refreshDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Dismissing before the null check closes the dialog even when no callback is set.
                this.dialog.dismiss();
                BackupTaskHolder backupTaskHolder = (BackupTaskHolder) this.dialog.callback;
                if (backupTaskHolder != null) {
                    BackupFragment freezeFragment = (BackupFragment) backupTaskHolder.value;
                    // The apps_table GridView is looked up on the fragment's root view. A null
                    // adapter skips the cleanup and goes straight to starting the task.
                    GridView gridView = (GridView) freezeFragment.rootView.findViewById(R.id.apps_table);
                    PackageAdapter packageAdapter = (PackageAdapter) gridView.getAdapter();
                    if (packageAdapter != null) {
                        // finalize declares Throwable. Anything it throws is swallowed, so the
                        // adapter is still detached from the grid before the task starts.
                        try {
                            packageAdapter.finalize();
                        } catch (Throwable th) {
                        }
                        gridView.setAdapter(null);
                    }
                    new MultiTypeAsyncTask(5, backupTaskHolder).executeUI(new Void[0]);
                    return;
                }
                return;
            case 1:
                this.dialog.dismiss();
                BackupTaskHolder backupTaskHolder2 = (BackupTaskHolder) this.dialog.callback;
                if (backupTaskHolder2 != null) {
                    BackupFragment freezeFragment2 = (BackupFragment) backupTaskHolder2.value;
                    FragmentActivity activity = freezeFragment2.getActivity();
                    // getActivity returns null for a fragment no longer attached, and then no
                    // access request is made.
                    if (activity != null) {
                        Listener listener = new Listener(2, backupTaskHolder2);
                        WakeLockUtils.requestLogcatAccess(activity, listener);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                this.dialog.dismiss();
                BackupTaskHolder backupTaskHolder3 = (BackupTaskHolder) this.dialog.callback;
                if (backupTaskHolder3 != null) {
                    BackupFragment freezeFragment3 = (BackupFragment) backupTaskHolder3.value;
                    FragmentActivity context = freezeFragment3.getActivity();
                    String string = freezeFragment3.getString(R.string.text_select_backup_import);
                    // Both pickers open in the external storage directory resolved from the
                    // fragment's safe context.
                    String path = CacheAccessChecker.getExternalStorage(freezeFragment3.getSafeContext()).getPath();
                    ScriptPickerListener scriptPickerListener = new ScriptPickerListener(0, backupTaskHolder3);
                    ImportHandler importHandler = new ImportHandler(context, string, path, false, scriptPickerListener);
                    // The filter is assigned before prepare and show so the picker lists only what
                    // ImportFileFilter with 2 accepts. The default branch uses 1 instead.
                    importHandler.filter = new ImportFileFilter(2);
                    importHandler.prepare();
                    importHandler.show();
                    return;
                }
                return;
            case 3:
                this.dialog.dismiss();
                BackupTaskHolder backupTaskHolder4 = (BackupTaskHolder) this.dialog.callback;
                if (backupTaskHolder4 != null) {
                    BackupFragment freezeFragment4 = (BackupFragment) backupTaskHolder4.value;
                    int i4 = BackupFragment.DEFAULT_VALUE;
                    freezeFragment4.loadApps(true, true, true, null);
                    return;
                }
                return;
            default:
                this.dialog.dismiss();
                BackupTaskHolder backupTaskHolder5 = (BackupTaskHolder) this.dialog.callback;
                if (backupTaskHolder5 != null) {
                    BackupFragment freezeFragment5 = (BackupFragment) backupTaskHolder5.value;
                    FragmentActivity activity2 = freezeFragment5.getActivity();
                    ImportHandler importHandler2 = new ImportHandler(activity2, "Please select TWRP zip file for immediate restoration", CacheAccessChecker.getExternalStorage(freezeFragment5.getSafeContext()).getPath(), false, new TwrpRestoreListener());
                    importHandler2.filter = new ImportFileFilter(1);
                    importHandler2.prepare();
                    importHandler2.show();
                    return;
                }
                return;
        }
    }
}
