/*
 * Resolver that chooses a delegate on every call: the fallback's resolver while the selector
 * yields a non-null value, otherwise the primary's.
 */
package app.core;

public final class SwitchingInterceptor implements Resolver {

    public final ScopedProvider primary;
    public final ScopedProvider fallback;
    public final ScopedProvider selector;

    public SwitchingInterceptor(ScopedProvider scopedProvider, ScopedProvider scopedProvider2, ScopedProvider scopedProvider3) {
        this.primary = scopedProvider;
        this.fallback = scopedProvider2;
        this.selector = scopedProvider3;
    }

    @Override
    public final Resolution resolve(ErrorInfo errorInfo) {
        // All providers are queried per call, so a change in the selector takes effect on the next
        // error.
        return ((Resolver) (this.selector.get() != null ? this.fallback : this.primary).get()).resolve(errorInfo);
    }
}
