// Stands in for a Play services/Play Billing connection internal (host service, not served): plain.
package app.core;

import android.os.IBinder;

public class BindingConnectedTask implements Runnable {
    public BindingConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
    }

    @Override
    public void run() {
    }
}
