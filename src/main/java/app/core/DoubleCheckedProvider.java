/*
 * Lazily memoizes a DelegateSource's value with double-checked locking. The first get calls the
 * delegate under the object's lock, stores the result in the volatile instance field, and drops
 * the delegate. Later calls return the stored value without locking. The UNINITIALIZED sentinel
 * marks the empty state, so a null result is cached too.
 */
package app.core;

public final class DoubleCheckedProvider implements ValueSource {
  public static final Object UNINITIALIZED = new Object();
  public volatile DelegateSource delegate;
  public volatile Object instance;

  public static ValueSource of(DelegateSource source) {
    // An existing provider is returned as is, so wrapping twice adds no second layer.
    if ((Object) source instanceof DoubleCheckedProvider) {
      return source;
    }
    DoubleCheckedProvider provider = new DoubleCheckedProvider();
    provider.instance = UNINITIALIZED;
    provider.delegate = source;
    return provider;
  }

  @Override
  public final Object get() {
    Object result = this.instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = this.instance;
        if (result == UNINITIALIZED) {
          result = this.delegate.get();
          Object current = this.instance;
          // The delegate may have filled the instance through a circular call.
          if (current != UNINITIALIZED && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                + current + " & " + result + ". This is likely due to a circular dependency.");
          }
          this.instance = result;
          this.delegate = null;
        }
      }
    }

    return result;
  }
}
