/*
 * Wraps a throwable by passing it unchanged to the WrapperBase constructor.
 */
package app.core;

public final class WrappedException extends WrapperBase {
    public WrappedException(Throwable th) {
        super(th);
    }
}
