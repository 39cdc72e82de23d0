// Stand-in for okhttp's Exchange under its R8-shortened name tp (okhttp is not served).
package app.core;

import java.io.IOException;

public class tp {
    public boolean requestBodyDone;
    public boolean responseBodyDone;
    public IOException failure;

    /** bodyComplete with defaults: marks the request body done (the response body for a duplex call). */
    public static IOException b(tp exchange, boolean duplex, IOException e, int mask) {
        synchronized (exchange) {
            if (duplex) {
                exchange.responseBodyDone = true;
            } else {
                exchange.requestBodyDone = true;
            }
            if (e != null) {
                exchange.failure = e;
            }
        }
        return e;
    }
}
