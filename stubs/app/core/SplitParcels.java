// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

import android.os.Parcel;

public class SplitParcels {
    public static void enforceNoDataAvail(Parcel p0) { }
    public static void readBundle(Parcel p0) { }
}
