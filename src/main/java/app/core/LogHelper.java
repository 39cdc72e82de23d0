package app.core;

import android.util.Log;

/**
 * Logs the failures of the remote file back-ends.
 */
public final class LogHelper {
    public static void error(String message, String detail, Throwable cause) {
        Log.e("3c.files", message + detail, cause);
    }
}
