package app.core;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes call arguments of a Play services binder call in the form the remote side reads them.
 */
public final class ParcelHelper {

    public static void writeBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    // A 1 ahead of the object tells the receiver a non-null parcelable follows, a 0 that none does.
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
