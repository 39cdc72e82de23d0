package app.core;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Follows a drop-down's selection: in the network profile editor the picked type updates the
 * editor's fields; in the restore dialog the picked identity (the device or user a data backup
 * was made on) loads that identity's data backups.
 */
public final class IdentitySelectionListener implements DropDownListener {
    public final Object owner;
    public final Object host;
    public final ViewGroup view;
    public final Object target;

    public IdentitySelectionListener(AlertDialog dialog, ViewGroup view, EditText path, Object activity) {
        this.owner = dialog;
        this.host = activity;
        this.view = view;
        this.target = path;
    }

    public IdentitySelectionListener(RestoreViewTask task, AppFragment host, ViewGroup rootView, FileEntry backupFolder) {
        this.owner = task;
        this.host = host;
        this.view = rootView;
        this.target = backupFolder;
    }

    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        if (owner instanceof RestoreViewTask) {
            RestoreViewTask task = (RestoreViewTask) owner;
            if (task.identities != null && position >= 0 && position < task.identities.length) {
                new LoadIdentitiesTask((FileEntry) target, task.identities[position], view, task.hasData, (AppFragment) host).execute(new Void[0]);
            }
        } else {
            NetAdapter.updateFields((AlertDialog) owner, view, (EditText) target, position);
        }
    }
}
