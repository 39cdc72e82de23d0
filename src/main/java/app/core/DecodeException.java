package app.core;

import java.io.IOException;

/** Bytes that could not be decoded. */
public class DecodeException extends IOException {
    public DecodeException(String message) {
        super(message);
    }
}
