/*
 * A Kotlin function type that can report how many arguments it takes.
 */
package app.core;

import kotlin.Function;

public interface ArityFunction extends Function {
    int getArity();
}
