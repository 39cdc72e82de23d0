// Stands in for a Play services/Play Billing connection internal (host service, not served): plain.
package app.core;

import android.os.IBinder;

public class ConnectedTask implements Runnable {
    public ConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
    }

    @Override
    public void run() {
    }
}
