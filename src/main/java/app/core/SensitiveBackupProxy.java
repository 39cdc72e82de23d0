package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the remote sensitive backup service ("lib3c.services.sensitive_backup_interface"):
 * each call is one transaction, numbered in the interface's order.
 */
public final class SensitiveBackupProxy implements RemoteSplitService {
    public static final String DESCRIPTOR = "lib3c.services.sensitive_backup_interface";
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void cancelSession(int i) throws RemoteException {
        call(IBinder.FIRST_CALL_TRANSACTION, i, false);
    }

    @Override
    public int getErrorCode(int i) throws RemoteException {
        return call(IBinder.FIRST_CALL_TRANSACTION + 1, i, true);
    }

    @Override
    public int getSessionStatus(int i) throws RemoteException {
        return call(IBinder.FIRST_CALL_TRANSACTION + 2, i, true);
    }

    private int call(int code, int arg, boolean hasResult) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(arg);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return hasResult ? reply.readInt() : 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
