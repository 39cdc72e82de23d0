// Stands in for a Play services/Play Billing connection internal (host service, not served): plain.
package app.core;

public class BindingTask implements Runnable {
    public BindingTask(int kind, ServiceConnectionImpl connection) {
    }

    @Override
    public void run() {
    }
}
