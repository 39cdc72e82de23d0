package app.core;

/** An SMB client set-up or connection failure. */
public class SmbException extends RuntimeException {
    public SmbException(String message) {
        super(message);
    }

    public SmbException(Throwable cause) {
        super(cause);
    }
}
