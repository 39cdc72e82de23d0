/*
 * Runs a Callable as a FutureTask and, once it finishes, routes the outcome to its owner. Kind 0
 * treats the owner as a LegacyAsyncTask; any other kind treats it as a BackgroundTask. In both
 * cases done calls get() and posts the result only if the owner's cancelled flag is unset; a
 * cancelled future posts null instead. Failures are handled differently: kind 0 passes the cause
 * to throwWrapped, while the other kind logs through CodecUtils.logCrash. Interruption is only
 * logged.
 */
package app.core;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskFuture<V> extends FutureTask<V> {
    public final Object owner;
    public final int kind;

    public TaskFuture(Object owner, Callable<V> callable, int kind) {
        super(callable);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void done() {
        switch (this.kind) {
            case 0:
                LegacyAsyncTask asyncTask = (LegacyAsyncTask) this.owner;
                AtomicBoolean mCancelled = asyncTask.cancelled;
                try {
                    // get() does not block here because done runs after completion; it throws
                    // ExecutionException when the callable threw.
                    Object result = get();
                    if (!mCancelled.get()) {
                        asyncTask.postResult(result);
                    }
                    return;
                } catch (InterruptedException e) {
                    Log.w("AsyncTask", e);
                    return;
                } catch (ExecutionException e2) {
                    XChaCha20Poly1305Handler.throwWrapped("An error occurred while executing doInBackground()", e2.getCause());
                    return;
                } catch (CancellationException unused) {
                    if (!mCancelled.get()) {
                        asyncTask.postResult(null);
                        return;
                    }
                    return;
                } catch (Throwable t) {
                    XChaCha20Poly1305Handler.throwWrapped("An error occurred while executing doInBackground()", t);
                    return;
                }

            default:
                BackgroundTask backgroundTask = (BackgroundTask) this.owner;
                AtomicBoolean mCancelled2 = backgroundTask.cancelled;
                try {
                    Object result2 = get();
                    if (!mCancelled2.get()) {
                        // Message 1 carries the task and its result, packed in a FormatArgs, to
                        // BackgroundTask.mainHandler.
                        BackgroundTask.mainHandler.obtainMessage(1, new FormatArgs(backgroundTask, result2)).sendToTarget();
                    }
                    return;
                } catch (InterruptedException e3) {
                    Log.w("3c.lib", e3);
                    return;
                } catch (CancellationException unused2) {
                    if (!mCancelled2.get()) {
                        // Here null is wrapped in a one-element array, unlike the plain null
                        // posted for kind 0.
                        BackgroundTask.mainHandler.obtainMessage(1, new FormatArgs(backgroundTask, new Object[]{null})).sendToTarget();
                    }
                    return;
                } catch (Throwable e4) {
                    CodecUtils.logCrash(e4, true);
                    return;
                }

        }
    }
}
