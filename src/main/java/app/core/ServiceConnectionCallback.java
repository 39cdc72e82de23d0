package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client side of clear_cache_service: once bound it sends the service a messenger for the reply.
 * The reply sets finished, and cleared when its arg1 is 0 (arg1 1 means Settings did not open).
 */
public final class ServiceConnectionCallback implements ServiceConnection, Handler.Callback {
    public volatile boolean finished;
    public volatile boolean cleared;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Message msg = Message.obtain();
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper(), this));
        try {
            new Messenger(binder).send(msg);
        } catch (RemoteException e) {
            Log.w("3c.app.am", "Failed to reach clear cache service", e);
            finished = true;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        finished = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        cleared = msg.arg1 == 0;
        finished = true;
        return true;
    }
}
