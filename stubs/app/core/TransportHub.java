// Stands in for Google's datatransport runtime that the Play Billing library logs through (host telemetry service, not had): no backend.
package app.core;

import android.content.Context;

public final class TransportHub {
    private static final TransportHub INSTANCE = new TransportHub();

    public static void init(Context context) {
    }

    public static TransportHub get() {
        return INSTANCE;
    }

    public TransportFactory createFactory(Destinations destination) {
        throw new IllegalStateException("No transport backend for " + destination);
    }
}
