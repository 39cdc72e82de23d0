package app.core;

import java.io.IOException;

public final class EncoderException extends IOException {
    public EncoderException(String message) {
        super(message);
    }
}
