package app.core;

import android.os.IBinder;

/** Client side of a Custom Tabs service binder in another process. */
public final class CustomTabsCallbackProxy implements CustomTabsCallbackStub {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
