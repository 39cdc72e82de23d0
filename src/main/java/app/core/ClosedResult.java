package app.core;

/**
 * A send refused because the channel is closed; cause is null when it was closed normally.
 */
public final class ClosedResult extends FailedResult {
    public final Throwable cause;

    public ClosedResult(Throwable cause) {
        this.cause = cause;
    }
}
