/*
 * An Android Handler whose behaviour depends on a mode fixed at construction. Mode 0 stores each
 * message's reply Messenger in clear_cache_service's static field. Mode 1 delivers a background
 * task's results and progress on this handler's looper. The constructors that take no mode set
 * mode 3, and mode 3 and every other mode fall through to the base Handler.
 */
package app.core;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import lib3c.app.app_manager.services.clear_cache_service;

public class TaskHandler extends Handler {
    public final int mode;

    public TaskHandler(Looper looper) {
        super(looper);
        // Mode 3 is not handled by the switch, so messages go to the base handleMessage.
        this.mode = 3;
        Looper.getMainLooper();
    }

    public TaskHandler(Looper looper, int type) {
        super(looper);
        this.mode = type;
    }

    public TaskHandler(Looper looper, final Callback callback) {
        super(looper, callback);
        this.mode = 3;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (this.mode) {
            case 0:
                BaseBundle data = msg.getData();
                if (data != null) {
                    Messenger old = clear_cache_service.replyMessenger;
                    data.getString("package_name");
                }

                // Each message replaces the previously stored messenger, including with null when
                // replyTo is unset.
                clear_cache_service.replyMessenger = msg.replyTo;
                break;
            case 1:
                try {
                    // msg.obj must be a FormatArgs whose format is the task and whose args hold
                    // the values. A different type throws, and the outer catch logs the error.
                    FormatArgs result = (FormatArgs) msg.obj;
                    // 1 delivers the task's result, 2 a progress update
                    switch (msg.what) {
                        case 1:
                            BackgroundTask task = result.format;
                            Object value = result.args[0];
                            try {
                                // A cancelled task gets args[0] through onCancelled and is never
                                // passed to onPostExecute.
                                if (task.isCancelled()) {
                                    task.onCancelled(value);
                                } else {
                                    task.onPostExecute(value);
                                }
                            } catch (final Throwable t) {
                                CodecUtils.logCrash(t, true);
                            }
                            // This runs even if the callback threw, because the inner catch only
                            // logs the error.
                            task.status = TaskStatus.FINISHED;
                            break;
                        case 2:
                            // Progress passes the whole args array. Any other value of what is
                            // ignored.
                            result.format.onProgressUpdate(result.args);
                    }
                } catch (final Throwable t) {
                    CodecUtils.logCrash(t, true);
                }

                // Returns here, so mode 1 messages never reach the base handler.
                return;
            default:
                super.handleMessage(msg);
        }

    }
}
