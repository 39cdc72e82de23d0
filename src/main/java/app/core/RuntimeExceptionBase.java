package app.core;

/** Base of the project's unchecked exceptions: message and cause are passed on unchanged. */
public class RuntimeExceptionBase extends RuntimeException {
    public RuntimeExceptionBase(String message) {
        super(message);
    }

    public RuntimeExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }

    public RuntimeExceptionBase(Throwable cause) {
        super(cause);
    }
}
