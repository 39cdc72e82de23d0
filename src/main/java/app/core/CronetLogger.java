package app.core;

import android.util.Log;
import java.util.Collection;
import org.chromium.net.CronetException;

/**
 * Logs the outcome of a Cronet stream.
 */
public final class CronetLogger {
    public static void report(StreamCallback callback, String url, Collection headers, Object info, int status, StreamState state, CronetException error) {
        Log.w("Cronet", "stream " + url + " ended with " + status + " in " + state, error);
    }
}
