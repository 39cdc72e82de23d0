package app.core;

/** The failed outcome of a computation, carrying its cause. */
public final class FailureResult implements java.io.Serializable {
    public final Throwable cause;

    public FailureResult(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FailureResult && cause.equals(((FailureResult) other).cause);
    }

    @Override
    public int hashCode() {
        return cause.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + cause + ")";
    }
}
