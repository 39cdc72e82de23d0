/*
 * Checked IOException subtype whose three constructors pass a message, a message plus cause, or a
 * cause straight to IOException.
 */
package app.core;

import java.io.IOException;

public class TransportException extends IOException {

    public TransportException(final String message) {
        super(message);
    }

    public TransportException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TransportException(final Throwable cause) {
        super(cause);
    }

}
