package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;

import lib3c.ui.progress.lib3c_ui_progress;

/**
 * The progress screen's link to the progress service. Commands to the service carry the task id
 * in arg1 and this side's messenger in replyTo: 0 registers the screen for updates, 1 cancels the
 * task, 2 lets it run on in the background. From the service, message 1 means the task is gone
 * and message 3 carries its state.
 */
public final class ProgressServiceConnection implements ServiceConnection {
    public Messenger service;
    public Handler handler;
    public WeakReference<lib3c_ui_progress> activity;
    public int activityId;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        sendCommand(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public void sendCommand(int command) {
        if (service == null) return;
        Message msg = Message.obtain(null, command);
        msg.arg1 = activityId;
        if (handler != null) msg.replyTo = new Messenger(handler);
        try {
            service.send(msg);
        } catch (RemoteException e) {
            Log.e("3c.ui.progress", "Failed to send command " + command, e);
        }
    }

    private boolean handleMessage(Message msg) {
        lib3c_ui_progress ui = activity.get();
        if (ui == null || msg.arg1 != activityId) return true;
        if (msg.what == 1) {
            ui.finish();
            ui.overridePendingTransition(0, 0);
        } else if (msg.what == 3) {
            Bundle data = msg.getData();
            ui.title = data.getString(Intent.EXTRA_TITLE);
            ui.message = data.getString("ccc71.progress.msg");
            ui.message2 = data.getString("ccc71.progress.msg2");
            ui.icon = data.getInt("ccc71.progress.icon", ui.icon);
            ui.max = data.getInt("ccc71.progress.1.max");
            ui.progress = data.getInt("ccc71.progress.1.progress");
            ui.unit1 = data.getInt("ccc71.progress.1.type", 1);
            ui.max2 = data.getInt("ccc71.progress.2.max");
            ui.progress2 = data.getInt("ccc71.progress.2.progress");
            ui.unit2 = data.getInt("ccc71.progress.2.type", 1);
            ui.updateDialog();
        }
        return true;
    }
}
