// Stands in for Google's datatransport Transport that the Play Billing library logs through (host telemetry service, not had): plain.
package app.core;

public final class LogTransport {
    public final EventDestination destination;
    public final EncodingName encoding;
    public final ModuleLoader transformer;
    public final TransportHub runtime;

    public LogTransport(EventDestination destination, EncodingName encoding, ModuleLoader transformer, TransportHub runtime) {
        this.destination = destination;
        this.encoding = encoding;
        this.transformer = transformer;
        this.runtime = runtime;
    }
}
