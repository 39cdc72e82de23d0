/*
 * Generic callback that produces a value of type T when get is called.
 */
package app.core;

public interface Supplier<T> {
    T get();
}
