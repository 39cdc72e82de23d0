// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

public class ServiceConnectionManager {
    public java.util.ArrayList connections;
    public String name;
    public void post(BinderTask p0) { }
}
