/*
 * Cleans up a remote service connection when its binder dies, choosing the cleanup from an int
 * kind fixed at construction and casting the untyped target to the matching class. Kind 0 clears a
 * ServiceConnectionManager's connection list under that list's lock and posts a BinderTask. Any
 * other kind, when the target's ref is empty, fails each pending listener task with a
 * RemoteException, empties the listener list, then calls resetConnection while holding the
 * target's lock.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * The target's runtime class must match kind, because binderDied casts without checking and a
 * mismatch throws ClassCastException.
 */
public final class BinderDeathHandler implements IBinder.DeathRecipient {
    public final int kind;
    public final Object target;

    public BinderDeathHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void binderDied() {
        // Kind 0 maps to ServiceConnectionManager, 1 to ServiceConnectionHelper, and any other
        // value to ServiceHolder.
        switch (kind) {
            case 0:
                ServiceConnectionManager serviceConnectionManager = (ServiceConnectionManager) target;
                // Priority 4 is Log.INFO, so the message string is only built when INFO logging is
                // enabled for this tag.
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "Binder has died: ".concat(serviceConnectionManager.name));
                }
                ArrayList arrayList = serviceConnectionManager.connections;
                // Synchronizing on the list itself makes the clear atomic with respect to any
                // other block that locks the same list.
                synchronized (arrayList) {
                    serviceConnectionManager.connections.clear();
                }
                // The follow-up work is handed to the manager's post rather than run here, and the
                // BinderTask receives the manager with code 1.
                serviceConnectionManager.post(new BinderTask(serviceConnectionManager, 1));
                break;
            case 1:
                ServiceConnectionHelper serviceConnectionHelper = (ServiceConnectionHelper) target;

                ByteStringSerializer byteStringSerializer = serviceConnectionHelper.logger;
                byteStringSerializer.info("reportBinderDeath");

                // Cleanup only runs while ref holds no object; otherwise throwClassCast is called
                // and nothing is cleared.
                if (serviceConnectionHelper.ref.get() == null) {
                    ByteStringSerializer byteStringSerializer2 = serviceConnectionHelper.logger;
                    byteStringSerializer2.info("%s : Binder has died.", serviceConnectionHelper.name);
                    ArrayList arrayList2 = serviceConnectionHelper.listeners;
                    int i = 0;
                    int size = arrayList2.size();
                    for (; i < size; i++) {
                        ListenerRecord listenerRecord = (ListenerRecord) arrayList2.get(i);
                        // Each listener gets its own exception instance, with a message of the
                        // form "<name> : Binder has died."
                        RemoteException remoteException = new RemoteException(String.valueOf(serviceConnectionHelper.name).concat(" : Binder has died."));
                        TaskCompletionHelper taskFactory = listenerRecord.task;
                        // Records without a task are skipped, so a listener with no pending task
                        // is dropped silently.
                        if (taskFactory != null) {
                            taskFactory.setException(remoteException);
                        }
                    }
                    // Clearing after the loop leaves an empty list, so a second death report fails
                    // no task twice.
                    serviceConnectionHelper.listeners.clear();
                    synchronized (serviceConnectionHelper.lock) {
                        serviceConnectionHelper.resetConnection();
                    }
                } else {
                    XChaCha20Poly1305Handler.throwClassCast();
                }
                break;

            // Same flow as kind 1, but for ServiceHolder and ConnectionRecord, and logging at
            // debug level instead of info.
            default:
                ServiceHolder serviceHolder = (ServiceHolder) target;

                ByteStringSerializer byteStringSerializer3 = serviceHolder.logger;
                byteStringSerializer3.debug("reportBinderDeath");

                if (serviceHolder.ref.get() == null) {
                    ByteStringSerializer byteStringSerializer4 = serviceHolder.logger;
                    byteStringSerializer4.debug("%s : Binder has died.", serviceHolder.name);
                    ArrayList arrayList3 = serviceHolder.listeners;
                    int i2 = 0;
                    int size2 = arrayList3.size();
                    for (; i2 < size2; i2++) {
                        ConnectionRecord connectionRecord = (ConnectionRecord) arrayList3.get(i2);
                        RemoteException remoteException2 = new RemoteException(String.valueOf(serviceHolder.name).concat(" : Binder has died."));
                        TaskCompletionHelper taskFactory2 = connectionRecord.task;
                        if (taskFactory2 != null) {
                            taskFactory2.setException(remoteException2);
                        }
                    }
                    serviceHolder.listeners.clear();
                    synchronized (serviceHolder.lock) {
                        serviceHolder.resetConnection();
                    }
                } else {
                    XChaCha20Poly1305Handler.throwClassCast();
                }
        }
    }
}
