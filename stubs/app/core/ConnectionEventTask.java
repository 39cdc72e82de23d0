// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.os.IBinder;

public class ConnectionEventTask {
    public ConnectionEventTask(int p0, ServiceConnectionImpl p1, IBinder p2) {
    }
}
