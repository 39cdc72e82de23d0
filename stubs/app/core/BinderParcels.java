// Stands in for play-services-basement's parcel helper of its binder proxies (Play services host).
package app.core;

import android.os.Parcel;

public class BinderParcels {
    public static void writeStrongInterface(Parcel data, WrappedObject value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
