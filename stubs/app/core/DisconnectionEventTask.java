// Stands in for a Play services/Play Billing connection internal (host service, not served): plain.
package app.core;

public class DisconnectionEventTask implements Runnable {
    public DisconnectionEventTask(int kind, ServiceConnectionImpl connection) {
    }

    @Override
    public void run() {
    }
}
