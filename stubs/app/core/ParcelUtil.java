// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

import android.os.Parcel;

public class ParcelUtil {
    public static void readTyped(Parcel p0, Creator p1) { }
    public static void readTyped(Parcel p0, Creator p1) { }
}
