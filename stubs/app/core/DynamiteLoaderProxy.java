// Stands in for play-services-basement's IDynamiteLoader binder proxy (Play services host).
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class DynamiteLoaderProxy {
    private final IBinder remote;

    public DynamiteLoaderProxy(IBinder remote) {
        this.remote = remote;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.dynamite.IDynamiteLoader");
        return data;
    }

    public Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public WrappedObject queryModule(WrappedObject context, boolean z, Long requestTime) throws RemoteException {
        Parcel data = obtainData();
        BinderParcels.writeStrongInterface(data, context);
        data.writeString("com.google.android.gms.cronet_dynamite");
        data.writeInt(z ? 1 : 0);
        data.writeLong(requestTime == null ? 0L : requestTime);
        Parcel reply = transact(7, data);
        WrappedObject result = DynamicWrapper.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
