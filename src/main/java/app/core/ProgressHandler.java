package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import lib3c.ui.progress.lib3c_progress_service;

/**
 * The progress service's side of its Messenger. From the progress screen, with the task id in
 * arg1 and the screen's messenger in replyTo: 0 registers the screen for the task's updates (the
 * full state is sent at once), 1 cancels the task, 2 lets the task run on in the background. A
 * task that is no longer listed is answered with message 1.
 */
public final class ProgressHandler extends Handler {
    public Context context;
    public Class<?> serviceClass;

    public ProgressHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressTask task = null;
        synchronized (lib3c_progress_service.tasks) {
            for (ProgressTask t : lib3c_progress_service.tasks) {
                if (t.hashCode() == msg.arg1) {
                    task = t;
                    break;
                }
            }
        }
        if (task == null) {
            reply(msg.replyTo, msg.arg1);
            return;
        }
        switch (msg.what) {
            case 0:
                task.messenger = msg.replyTo;
                lib3c_progress_service.sendUpdate(task);
                break;
            case 1:
                task.cancel(true);
                break;
            case 2:
                // The screen leaves: updates stop and the service keeps the task's notification.
                task.messenger = null;
                AssetCopier.startServiceSafely(context, new Intent(context, serviceClass), false);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private static void reply(Messenger to, int taskId) {
        if (to == null) return;
        Message gone = Message.obtain(null, 1);
        gone.arg1 = taskId;
        try {
            to.send(gone);
        } catch (RemoteException e) {
            Log.e("3c.ui", "Failed to send update message", e);
        }
    }
}
