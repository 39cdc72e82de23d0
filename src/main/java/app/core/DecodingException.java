package app.core;

import java.io.IOException;

/**
 * Thrown when text is not valid in the alphabet of an encoding.
 */
public final class DecodingException extends IOException {
    public DecodingException(String message) {
        super(message);
    }
}
