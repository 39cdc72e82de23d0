package app.core;

/**
 * A failure to fetch a page of results, unchecked, with an error code.
 */
public final class SourceException extends RuntimeException {
    public final int code;

    public SourceException(String message, int code) {
        super(message);
        this.code = code;
    }
}
