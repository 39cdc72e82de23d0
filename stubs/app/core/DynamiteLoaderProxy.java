// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

import android.os.Parcel;

public class DynamiteLoaderProxy {
    public void obtainData() { }
    public void queryModule(ObjectWrapper p0, boolean p1, Long p2) { }
    public void transact(int p0, Parcel p1) { }
}
