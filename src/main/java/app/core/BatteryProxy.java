package app.core;

import android.os.IBinder;

/** Client side of the remote battery service's binder. */
public final class BatteryProxy implements BatteryInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
