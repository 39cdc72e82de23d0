package app.core;

import c.ProcessActionTask;

import lib3c.app.app_manager.activities.device_schedule;

/**
 * What a file picker does with the picked file, by kind: 0 imports the backup archive for the
 * backups tab (client: BackupTaskHolder), 1 loads the debloat list for the one-click tab (client:
 * FragmentHolder), 2 sets the script a schedule runs (client: device_schedule).
 */
public final class ScriptPickerListener implements FilesPickedListener {
    public final int kind;
    public final Object client;

    public ScriptPickerListener(int kind, Object client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onFilesPicked(FileEntry[] files) {
        if (files.length == 0) {
            return;
        }
        String path = files[0].getPath();
        switch (kind) {
            case 0:
                new ImportBackupTask(this, path).execute(new Void[0]);
                break;
            case 1:
                new ProcessActionTask(this, path).execute(new Void[0]);
                break;
            default:
                device_schedule schedule = (device_schedule) client;
                schedule.settings.scheduleSpec = path;
                FileEntry parent = files[0].getParent();
                if (parent != null) {
                    Prefs.setString("scriptDir", parent.getPath());
                }
                schedule.updateViews();
                break;
        }
    }
}
