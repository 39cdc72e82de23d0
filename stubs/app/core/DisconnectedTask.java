// Stands in for a Play services/Play Billing connection internal (host service, not served): plain.
package app.core;

public class DisconnectedTask implements Runnable {
    public DisconnectedTask(int kind, ServiceConnectionImpl connection) {
    }

    @Override
    public void run() {
    }
}
