// Stands in for Google's datatransport TransportFactory (host telemetry service, not had): plain.
package app.core;

import java.util.Set;

public final class TransportFactory {
    public final Set items;
    public final EventDestination current;
    public final TransportHub owner;

    public TransportFactory(Set items, EventDestination current, TransportHub owner) {
        this.items = items;
        this.current = current;
        this.owner = owner;
    }
}
