package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_switch;

/**
 * Asks how to restore apps from their backups (at_restore_apps: where to, settings, the identity
 * and data backup to take), then runs the restore: with root RootRestoreTask, else RestoreTask
 * through the system installer. onClosed runs when the dialog closes, onRestored when the restore
 * ends; either may be null. With one app its newest backup is the one restored.
 */
public final class BackupRestoreTask extends BackgroundTask {
    public final AppFragment fragment;
    public final ArrayList<AppInfo2> apps;
    public final AppFragment host;
    public final Runnable onClosed;
    public final Runnable onRestored;
    public FileEntry backupFolder;

    public BackupRestoreTask(AppFragment fragment, ArrayList<AppInfo2> apps, AppFragment host, Runnable onClosed, Runnable onRestored) {
        this.fragment = fragment;
        this.apps = apps;
        this.host = host;
        this.onClosed = onClosed;
        this.onRestored = onRestored;
    }

    @Override
    public Object doInBackground(Object... params) {
        if (apps.size() == 1) {
            FileEntry[] backups = new BackupCatalog().listBackups(apps.get(0).packageName, false);
            if (backups != null && backups.length > 0) {
                backupFolder = backups[0];
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null || fragment.isNotAttached() || apps.isEmpty()) {
            if (onClosed != null) onClosed.run();
            return;
        }
        final ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.at_restore_apps, null, false);
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(R.string.title_restore_apps);
        builder.setIcon(R.drawable.restore);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> startRestore(activity, view));
        builder.setNegativeButton(android.R.string.cancel, null);
        DialogInterface.OnDismissListener dismiss = onClosed == null ? null : dialog -> onClosed.run();
        AlertDialog dialog = builder.show(true, dismiss);
        View.OnClickListener installListener = host instanceof View.OnClickListener ? (View.OnClickListener) host : null;
        new RestoreViewTask(apps, backupFolder, activity, view, host, dialog, installListener).executeUI(new Void[0]);
    }

    public void startRestore(Activity activity, ViewGroup view) {
        RadioGroup group = view.findViewById(R.id.restore_location_group);
        int location = group.getCheckedRadioButtonId();
        String versionTag = backupFolder != null ? backupFolder.getName() : null;
        InstallRequest request = new InstallRequest(null, versionTag, location == R.id.restore_system ? 1 : 2);
        request.restoreData = location != R.id.restore_settings_only;
        request.restoreSettings = ((lib3c_switch) view.findViewById(R.id.restore_settings)).isChecked();
        lib3c_drop_down dataBackups = view.findViewById(R.id.restore_version);
        View dataRow = view.findViewById(R.id.row_data_backup);
        if (dataRow.getVisibility() == View.VISIBLE && dataBackups.getTag() instanceof FileEntry[]) {
            FileEntry[] folders = (FileEntry[]) dataBackups.getTag();
            int selected = dataBackups.getSelected();
            if (selected >= 0 && selected < folders.length) {
                request.dataPath = folders[selected].getPath();
            }
        }
        RestoredListener listener = new RestoredListener(onRestored);
        String title = activity.getString(R.string.title_restore_apps);
        if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
            new RootRestoreTask((FragmentActivity) activity, title, apps.size(), apps, request, (FragmentActivity) activity, listener).executeParallel(new Void[0]);
        } else {
            String backupDir = backupFolder != null ? backupFolder.getPath() : null;
            new RestoreTask(fragment, title, apps, backupDir, versionTag, request.restoreData, request.dataPath, listener).executeParallel(new Void[0]);
        }
    }

    /** Runs the restore's end callback, whichever restore task reports it. */
    public static final class RestoredListener extends ProgressListener {
        public final Runnable done;

        public RestoredListener(Runnable done) {
            this.done = done;
        }

        @Override
        public void a(boolean z0) {
            if (done != null) done.run();
        }

        @Override
        public void onFinished(boolean success) {
            if (done != null) done.run();
        }
    }
}
