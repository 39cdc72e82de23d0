/*
 * A checked IOException subtype, built with or without a detail message.
 */
package app.core;

import java.io.IOException;

public final class ReadException extends IOException {
    public ReadException() {}
    public ReadException(String errorMessage) { super(errorMessage); }
}
