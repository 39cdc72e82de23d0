package app.core;

import java.io.IOException;

/** A failed SMB operation. */
public class SmbFailureException extends IOException {
    public SmbFailureException() {
    }

    public SmbFailureException(String message) {
        super(message);
    }

    public SmbFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
