// Stands in for Google's datatransport destinations (host telemetry service, not had): plain.
package app.core;

public final class Destinations {
    public static final Destinations DEFAULT = new Destinations();
}
