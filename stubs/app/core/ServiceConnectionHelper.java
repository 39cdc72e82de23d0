// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

public class ServiceConnectionHelper {
    public java.util.ArrayList listeners;
    public Object lock;
    public ByteStringSerializer logger;
    public String name;
    public java.util.concurrent.atomic.AtomicReference ref;
    public android.os.Handler handler() { return null; }
    public void resetConnection() { }
}
