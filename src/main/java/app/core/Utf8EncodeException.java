package app.core;

/** A lone surrogate in a string that is being encoded as UTF-8. */
public final class Utf8EncodeException extends IllegalArgumentException {
    public Utf8EncodeException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
