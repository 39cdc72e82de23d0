package app.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.NoSuchElementException;

/**
 * Throws the common failures; an instance carries a message or a purchase token for a callback.
 */
public final class Logger2 {
    public final int kind;
    public String message;
    public String purchaseToken;

    public Logger2(int kind) {
        this.kind = kind;
    }

    public static void throwIoUnchecked(String message) {
        throw new UncheckedIOException(new IOException(message));
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failWith(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }
}
