// Stands in for a Play services/Play Billing connection internal (host service, not served): plain.
package app.core;

import android.os.IBinder;

public class ConnectionEventTask implements Runnable {
    public ConnectionEventTask(int kind, ServiceConnectionImpl connection, IBinder binder) {
    }

    @Override
    public void run() {
    }
}
