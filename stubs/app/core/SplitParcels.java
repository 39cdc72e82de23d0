// Stands in for Play Core's split-install parcel helper (obfuscated in the served library).
package app.core;

import android.os.Bundle;
import android.os.Parcel;

public class SplitParcels {
    public static void enforceNoDataAvail(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new android.os.BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    /** Reads a bundle written after a presence flag (0 means null). */
    public static Object readBundle(Parcel parcel) {
        return parcel.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(parcel);
    }
}
