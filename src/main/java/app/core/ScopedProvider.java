/*
 * Computes the wrapped provider's value once and returns it on every later call, using
 * double-checked locking on the volatile instance field with UNSET as the not-yet-computed marker.
 * of and ensure return an existing ScopedProvider as it is, so providers are never wrapped twice.
 */
package app.core;

public final class ScopedProvider extends InstanceProvider {
    public static final Object UNSET = new Object();
    /**
     * UNSET, rather than null, marks "not computed", so a null result is cached like any other
     * value.
     */
    public volatile Object instance = UNSET;
    public volatile InstanceProvider provider;

    public ScopedProvider(InstanceProvider provider) {
        this.provider = provider;
    }

    public static ScopedProvider of(InstanceProvider provider) {
        return provider instanceof ScopedProvider ? (ScopedProvider) provider : new ScopedProvider(provider);
    }

    public static InstanceProvider ensure(InstanceProvider provider) {
        return provider instanceof ScopedProvider ? provider : new ScopedProvider(provider);
    }

    @Override
    public final Object get() {
        Object t = this.instance;
        Object t2 = UNSET;
        if (t == t2) {
            synchronized (this) {
                t = this.instance;
                if (t == t2) {
                    t = this.provider.get();
                    Object obj = this.instance;
                    // If provider.get re-entered get on this thread (the lock is reentrant) and
                    // stored a different value, this throws; storing the same value is allowed.
                    if (!(obj == t2 || obj == t)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + t + ". This is likely due to a circular dependency.");
                    }
                    this.instance = t;
                    // The delegate is dropped once the value is stored, and it is never called
                    // again because instance is no longer UNSET.
                    this.provider = null;
                }
            }
            return t;
        }
        return t;
    }
}
