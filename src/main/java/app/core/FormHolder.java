package app.core;

/**
 * A consent (ads) form failure with its error code (1 internal, 3 misconfiguration) and message.
 */
public class FormHolder extends RuntimeException {
    public final int code;

    public FormHolder(int code, String message) {
        super(message);
        this.code = code;
    }

    /** Lets go of the form's resources; with no consent SDK here the form holds none. */
    public void release() {
    }
}
