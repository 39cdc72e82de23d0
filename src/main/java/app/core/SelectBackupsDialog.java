package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import ccc71.am.R;

/**
 * The dialog where backups found in a folder are chosen (at_select_backups); OK hands the chosen
 * backups to the listener, which restores them.
 */
public final class SelectBackupsDialog extends BaseDialog implements View.OnClickListener {
    public BackupSelectListener listener;

    public SelectBackupsDialog(Context context, int kind) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() != R.id.button_ok || listener == null) {
            return;
        }
        ExpandableListView list = findViewById(R.id.elv_backups);
        if (list != null && list.getExpandableListAdapter() instanceof BackupExpandableAdapter) {
            listener.selected.addAll(((BackupExpandableAdapter) list.getExpandableListAdapter()).selected);
        }
        if (!listener.selected.isEmpty()) {
            listener.executeParallel(new Void[0]);
        }
    }
}
