// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

import android.os.Parcel;

public class BinderParcels {
    public static void writeStrongInterface(Parcel p0, ObjectWrapper p1) { }
}
