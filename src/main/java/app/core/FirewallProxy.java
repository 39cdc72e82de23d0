package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the remote firewall service through its binder.
 */
public final class FirewallProxy implements FirewallInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void setUidBlocked(int uid, boolean block) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("lib3c.services.firewall_interface");
            data.writeInt(uid);
            data.writeInt(block ? 1 : 0);
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
