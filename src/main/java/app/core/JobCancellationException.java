/*
 * Cancellation exception carrying a Job, with equality and hashing over message, job and cause,
 * and with no captured stack trace.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        // The superclass constructor takes only the message, so a non-null cause is attached
        // afterwards through initCause.
        if(cause != null) {
            this.initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if(other != this) {
            // A different instance matches only when message, job and cause all agree under
            // ViewUtils.safeEquals.
            return !(other instanceof JobCancellationException) || !ViewUtils.safeEquals(((JobCancellationException)other).getMessage(), this.getMessage()) || !ViewUtils.safeEquals(((JobCancellationException)other).job, this.job) || !ViewUtils.safeEquals(((JobCancellationException)other).getCause(), this.getCause()) ? false : true;
        }
        return true;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // The Throwable constructor calls this override, so replacing the trace with an empty
        // array skips capturing the stack.
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = this.getMessage();
        int messageHash = message.hashCode() * 0x1F;
        // The hash is (job.hashCode() + 31 × message.hashCode()) × 31 plus the cause's hash, or 0
        // when there is no cause.
        int result = (this.job.hashCode() + messageHash) * 0x1F;
        Throwable cause = this.getCause();
        return result + (cause == null ? 0 : cause.hashCode());
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }

    /**
     * Being transient, job is left out when the exception is serialized.
     */
    public final transient Job job;
}
