// Stands in for a Play services/Play Billing connection internal (host service, not served): plain.
package app.core;

public class ConnectionManager {
    public void execute(Runnable task) {
    }
}
