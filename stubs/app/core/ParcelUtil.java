// Stands in for play-services-basement's parcel helper (obfuscated in the served library).
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtil {
    /** Reads a typed parcelable written after a presence flag (0 means null). */
    public static Object readTyped(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
