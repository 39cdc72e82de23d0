// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.os.Parcel;

public class BinderParcels {
    public static void writeStrongInterface(Parcel p0, ObjectWrapper p1) { }
}
