package app.core;

import android.content.Intent;
import android.view.View;

import ccc71.am.R;

/**
 * Told the backups found for an OpenAppDialog's app: the backups button shows only when there
 * are some. A storage access grant looks them up again.
 */
public class ResultHandler {
    public final OpenAppDialog dialog;
    public final int kind;

    public ResultHandler(OpenAppDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    public void onResult(FileEntry[] files, boolean found) {
        View button = dialog.findViewById(R.id.button_open_backup);
        if (button != null) {
            button.setVisibility(found ? View.VISIBLE : View.GONE);
        }
    }

    public void handleResult(Intent data, boolean granted) {
        if (granted) {
            new LoadTask(dialog.packageName, this).execute(new Void[0]);
        }
    }
}
