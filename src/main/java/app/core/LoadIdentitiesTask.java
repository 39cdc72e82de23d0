package app.core;

import android.view.View;
import android.view.ViewGroup;

import ccc71.am.R;

import java.util.Arrays;
import java.util.Date;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Lists the data backups made under one identity (folder data/<identity> of a backup, one folder
 * per backup named by its time) and offers them, newest first, in the restore dialog's data
 * backup drop-down. The drop-down's tag holds the folders in the order shown.
 */
public final class LoadIdentitiesTask extends BackgroundTask {
    public final FileEntry backupFolder;
    public final String identity;
    public final ViewGroup rootView;
    public final boolean hasData;
    public final AppFragment host;
    public FileEntry[] dataBackups;

    public LoadIdentitiesTask(FileEntry backupFolder, String identity, ViewGroup rootView, boolean hasData, AppFragment host) {
        this.backupFolder = backupFolder;
        this.identity = identity;
        this.rootView = rootView;
        this.hasData = hasData;
        this.host = host;
    }

    @Override
    public Object doInBackground(Object... params) {
        FileEntry folder = FileUtils.getChild(backupFolder.getPath(), "data/" + identity);
        FileEntry[] list = folder.isDirectory() ? folder.listFiles(null) : null;
        dataBackups = list != null ? list : new FileEntry[0];
        Arrays.sort(dataBackups, new FileComparator(3));
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (host.isNotAttached()) {
            return;
        }
        View row = rootView.findViewById(R.id.row_data_backup);
        lib3c_drop_down dropDown = rootView.findViewById(R.id.restore_version);
        if (!hasData || dataBackups.length == 0 || dropDown == null) {
            if (row != null) row.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[dataBackups.length];
        for (int i = 0; i < names.length; i++) {
            String name = dataBackups[i].getName();
            long time = AssetCopier.parseLongOrDefault(name, 0L);
            names[i] = time != 0 ? SizeFormatter.formatDate(host.getSafeContext(), new Date(time)) : name;
        }
        dropDown.setTag(dataBackups);
        dropDown.setEntries(names);
        dropDown.setSelected(0);
        if (row != null) row.setVisibility(View.VISIBLE);
    }
}
