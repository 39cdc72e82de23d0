package app.core;

/**
 * An exception that carries a numeric code with its message.
 */
public class ErrorBase extends Exception {
    public final int code;

    public ErrorBase(String message, int code) {
        super(message);
        this.code = code;
    }
}
