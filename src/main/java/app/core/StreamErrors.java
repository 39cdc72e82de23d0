package app.core;

import java.io.IOException;

/**
 * Throws the IOException for a malformed object stream.
 */
public final class StreamErrors {
    private StreamErrors() {
    }

    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }
}
