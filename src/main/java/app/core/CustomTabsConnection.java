/*
 * Handles the binding to a Custom Tabs service and gives the subclass a session that wraps the
 * service's callback interface. setApplicationContext must be called before the connection
 * completes.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CustomTabsConnection implements ServiceConnection {
    private Context mApplicationContext;

    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsSession session);

    /**
     * A binder in the same process yields the local stub directly, and a remote one is wrapped in
     * a proxy that holds it. A null binder gives a null callback.
     */
    @Override  // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder service) {
        if (this.mApplicationContext != null) {
            Object lock = CustomTabsSession.LOCK;
            CustomTabsCallbackStub callback;
            if (service == null) {
                callback = null;
            } else {
                IInterface local = service.queryLocalInterface(CustomTabsCallbackStub.DESCRIPTOR);
                if (local != null && local instanceof CustomTabsCallbackStub) {
                    callback = (CustomTabsCallbackStub) local;
                } else {
                    CustomTabsCallbackProxy proxy = new CustomTabsCallbackProxy();
                    proxy.remote = service;
                    callback = proxy;
                }
            }

            this.onCustomTabsServiceConnected(name, new CustomTabsSession(callback, name, 7, false));
            return;
        }

        // Reached only when no application context has been set; this is reported as an illegal
        // state.
        ChaCha20Poly1305Serializer.throwIllegalState("Custom Tabs Service connected before an applicationcontext has been provided.");
    }

    public final void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }
}
