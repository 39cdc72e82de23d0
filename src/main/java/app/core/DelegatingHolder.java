/*
 * Wraps a DelegateTarget and returns the delegate's own toString result as its string form.
 */
package app.core;

public final class DelegatingHolder {
    public final DelegateTarget delegate;

    public DelegatingHolder(DelegateTarget delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
