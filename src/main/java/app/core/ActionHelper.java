package app.core;

import android.content.Context;

/**
 * The answers that activity results and the install receiver hand to waiting tasks, and the
 * restore of an app's external data from its backup.
 */
public class ActionHelper {
    // the outcome of the install a restore waits for (null while it is pending)
    public static volatile Boolean result;
    public static volatile boolean resultOk;
    public static volatile boolean permissionGranted;
    public static volatile boolean installSuccess;

    /**
     * Extracts the backup's external data (extra_data.zip in backupPath, one folder per app) into
     * the primary storage's Android/data.
     */
    public static boolean restoreExtraData(Context ctx, String backupPath, AsyncTaskBase task) {
        FileEntry zip = FileUtils.getChild(backupPath, "extra_data.zip");
        if (!zip.exists()) {
            return false;
        }
        return DocumentUtils.restoreZip(ctx, zip.getPath(), FileUtils.joinPath(Prefs.getStoragePath(ctx), "Android/data"), task);
    }
}
