package app.core;

import android.view.View;

/**
 * Hides the open-app dialog's external data folder button when the app has no such folder.
 */
public final class ExtFolderCheckTask extends BackgroundTask {
    public final OpenAppDialog dialog;
    public View button;

    public ExtFolderCheckTask(OpenAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Object doInBackground(Object... params) {
        button = (View) params[0];
        return FileFactory.get("/sdcard/Android/data/" + dialog.packageName).resolve().exists();
    }

    @Override
    public final void onPostExecute(Object result) {
        if (!Boolean.TRUE.equals(result)) {
            button.setVisibility(View.GONE);
        }
    }
}
