/*
 * Unchecked exception whose toString returns only its settable message field, which may be null.
 */
package app.core;

public final class DetailedException extends RuntimeException {
    public String message;

    @Override
    public String toString() {
        return this.message;
    }
}
