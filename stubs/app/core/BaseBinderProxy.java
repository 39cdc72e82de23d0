// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.os.IBinder;

public class BaseBinderProxy {
    public BaseBinderProxy(IBinder p0) {
    }
}
