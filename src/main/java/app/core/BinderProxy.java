/*
 * Wraps an IBinder and hands back that same binder from asBinder, with no remote calls of its own.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy implements RemoteBinderInterface, IInterface {

    public final IBinder binder;

    public BinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
