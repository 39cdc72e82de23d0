// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

public class ServiceHolder {
    public Object fourth;
    public Object listeners;
    public Object lock;
    public Object logger;
    public Object name;
    public Object ref;
    public void handler() { }
    public void removeCallback(TaskCompletionHelper p0) { }
    public void resetConnection() { }
    public void terminate() { }
}
