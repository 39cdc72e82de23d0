// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

public class ServiceConnectionHelper {
    public Object listeners;
    public Object lock;
    public Object logger;
    public Object name;
    public Object ref;
    public void handler() { }
    public void resetConnection() { }
}
