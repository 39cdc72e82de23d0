package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/** A task whose result is handed to onPostExecute on the main looper, unless its flag is already set. */
public abstract class LegacyAsyncTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public abstract void onPostExecute(Object result);

    public final void postResult(Object result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled.get()) {
                onPostExecute(result);
            }
        });
    }
}
