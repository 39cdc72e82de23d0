package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The groups of a multi-app backup settings dialog: one row per distinct settings, telling the
 * settings and how many apps use them. Each row is tagged with its BackupFilter.
 */
public final class BackupsAdapter extends BaseAdapter {
    public final BackupSettingsDialog dialog;
    public HashMap backupGroups;

    public BackupsAdapter(BackupSettingsDialog dialog, HashMap backupGroups) {
        this.dialog = dialog;
        this.backupGroups = backupGroups;
    }

    @Override
    public int getCount() {
        return backupGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return backupGroups.keySet().toArray()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        BackupFilter filter = (BackupFilter) getItem(position);
        ArrayList apps = (ArrayList) backupGroups.get(filter);
        int count = apps != null ? apps.size() : 0;
        row.setPadding(16, 16, 16, 16);
        row.setTextSize(Prefs.getTextSize());
        row.setText(count + " × " + filter);
        row.setTag(filter);
        return row;
    }
}
