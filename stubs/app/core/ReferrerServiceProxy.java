// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.os.Parcel;

public class ReferrerServiceProxy {
    public Object b;
    public void a(int p0, Parcel p1) { }
}
