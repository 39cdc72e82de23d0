// Stands in for the Play Store install-referrer service internals (a host service, not served): plain.
package app.core;

import android.os.Parcel;

public class ReferrerServiceProxy {
    public Object b;
    public void a(int p0, Parcel p1) { }
}
