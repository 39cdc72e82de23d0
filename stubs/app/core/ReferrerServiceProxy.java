// Stands in for the Play Store install-referrer service proxy (a host service, not served).
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ReferrerServiceProxy implements ReferrerService {
    public final IBinder binder;
    public final String b;

    public ReferrerServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.b = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /** Sends request under code and hands back the reply; the request is recycled. */
    public Parcel a(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }
}
