package app.core;

/**
 * Stores the settings chosen in a (non-batch) backup settings dialog: automated 0 ("app alone")
 * for each listed app, 1 ("all") as the default for every app. A dialog opened from a group of
 * the batch dialog then tells that dialog its group changed.
 */
public final class BackupSingleTask extends BackgroundTask {
    public final BackupSettingsDialog dialog;
    public final boolean apk;
    public final int maxApk;
    public final boolean data;
    public final int maxData;
    public final boolean cache;
    public final boolean extra;
    public final int maxSize;
    public final String path;
    public final int destination;
    public final boolean noAsk;
    public final int automated;

    public BackupSingleTask(BackupSettingsDialog dialog, boolean apk, int max_apk, boolean data, int max_data, boolean cache, boolean extra, int max_size, String path, int sort_order, boolean no_ask, int automated) {
        this.dialog = dialog;
        this.apk = apk;
        this.maxApk = max_apk;
        this.data = data;
        this.maxData = max_data;
        this.cache = cache;
        this.extra = extra;
        this.maxSize = max_size;
        this.path = path;
        this.destination = sort_order;
        this.noAsk = no_ask;
        this.automated = automated;
    }

    @Override
    public Object doInBackground(Object... params) {
        BackupSettingsDialog.saveSettings(dialog, apk, maxApk, data, maxData, cache, extra, maxSize, path, destination, noAsk, automated + 1);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (dialog.pickerListener != null) {
            dialog.pickerListener.notifyBackupChanged(true);
        }
    }
}
