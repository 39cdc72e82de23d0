// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

import android.os.IBinder;

public class BaseBinderProxy {
    public BaseBinderProxy(IBinder p0) {
    }
}
