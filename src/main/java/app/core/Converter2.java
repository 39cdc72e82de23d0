/*
 * Turns a Kotlin Continuation into a value of type T.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface Converter2<T> {
    T convert(Continuation input);
}
