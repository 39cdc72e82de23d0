// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.os.IBinder;

public class ConnectedTask {
    public ConnectedTask(ServiceConnectionImpl p0, IBinder p1) {
    }
}
