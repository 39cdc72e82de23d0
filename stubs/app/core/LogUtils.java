// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

public class LogUtils {
    public ServiceHolder connection;
}
