package app.core;

import android.widget.TextView;

import ccc71.am.R;

/**
 * Takes the folder picked for the extra backup path into the backup settings dialog and its
 * settings, relative to the storage root the picker starts in (the backup prepends that root).
 */
public final class PathPickerCallback implements FilesPickedListener {
    public final BackupSettingsDialog dialog;
    public final String root;

    public PathPickerCallback(BackupSettingsDialog dialog, String startPath) {
        this.dialog = dialog;
        this.root = startPath;
    }

    @Override
    public final void onFilesPicked(FileEntry[] files) {
        if (files.length == 0) {
            return;
        }
        String path = files[0].getPath();
        if (path.startsWith(root + "/")) path = path.substring(root.length());
        TextView textView = (TextView) dialog.findViewById(R.id.tv_path);
        if (textView != null) {
            textView.setText(path);
        }
        if (dialog.settings != null) {
            dialog.settings.extraClassName = path;
        }
    }
}
