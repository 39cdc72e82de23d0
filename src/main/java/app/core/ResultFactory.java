/*
 * Functional interface taking a removeUnicastReceiversToo flag and returning Kotlin's Unit.
 */
package app.core;

import kotlin.Unit;

@FunctionalInterface
public interface ResultFactory {

  Unit create(boolean removeUnicastReceiversToo);
}
