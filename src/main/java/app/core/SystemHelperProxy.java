package app.core;

import android.os.IBinder;

/**
 * Reaches the system helper service through its binder.
 */
public final class SystemHelperProxy implements SystemHelperInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
