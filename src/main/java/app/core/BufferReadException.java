package app.core;

/** Reading past the end of a packet buffer. */
public final class BufferReadException extends Exception {
    public BufferReadException(String message) {
        super(message);
    }
}
