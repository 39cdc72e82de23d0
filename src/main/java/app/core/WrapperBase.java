package app.core;

/**
 * An unchecked failure of a reflective or native-library step, with its message and cause.
 */
public class WrapperBase extends RuntimeException {
    public final int kind;

    public WrapperBase(String message, Throwable cause) {
        super(message, cause);
        this.kind = 0;
    }

    public WrapperBase(Throwable cause) {
        super(cause);
        this.kind = 0;
    }

    public WrapperBase(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
