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

    // Sets the per-network states that code 7 reads back; 4 is the one code the service leaves
    // between its other calls (2, 3, 5, 6, 7)
    public void setUidBlocked(int uid, boolean[] blocked) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("lib3c.services.firewall_interface");
            data.writeInt(uid);
            data.writeBooleanArray(blocked);
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
