package app.core;

import android.os.IBinder;

/**
 * Reaches the wifi service through its binder.
 */
public final class WifiProxy implements WifiInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
