/*
 * Gives java.util.function.Function a package type name and adds no methods.
 */
package app.core;

import java.util.function.Function;

public interface Mapper extends Function {
}
