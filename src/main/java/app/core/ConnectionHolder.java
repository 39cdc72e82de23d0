package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A shared binding to a remote service: the calls that use it, the tasks waiting on it and the
 * connection to drop when the last call ends. All state is guarded by lock.
 */
public final class ConnectionHolder {
    /** Logs the connection's steps under one tag. */
    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            Log.i(tag, message);
        }
    }

    public final Object lock = new Object();
    public final Set<TaskCompletionHelper> listeners = new HashSet<>();
    public final AtomicInteger pendingCalls = new AtomicInteger();
    public final Context context;
    public final Logger logger;
    public final IBinder.DeathRecipient deathRecipient;
    public IInterface boundService;
    public ServiceConnection serviceConnection;
    public boolean bound;

    public ConnectionHolder(Context context, Logger logger, IBinder.DeathRecipient deathRecipient) {
        this.context = context;
        this.logger = logger;
        this.deathRecipient = deathRecipient;
    }

    /** Fails every task still waiting on the service, which is gone, and forgets them. */
    public void clearPendingTasks() {
        synchronized (lock) {
            for (TaskCompletionHelper listener : listeners) {
                listener.trySetException(new RemoteException(logger.tag + " : Binder has died."));
            }
            listeners.clear();
        }
    }
}
