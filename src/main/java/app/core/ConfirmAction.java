package app.core;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Runs once the store is connected: closes the confirmation and lists the items under the title.
 */
public final class ConfirmAction implements Runnable {
    public final ConfirmDialog dialog;
    public final String[] items;
    public final String title;

    public ConfirmAction(ConfirmDialog dialog, String[] items, String title) {
        this.dialog = dialog;
        this.items = items;
        this.title = title;
    }

    @Override
    public void run() {
        Activity activity = dialog.activity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            dialog.dismiss();
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle(title).setItems(items, null).show();
            }
        });
    }
}
