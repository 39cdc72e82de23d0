/*
 * Stateless class whose only constructor accepts a Function1 argument.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class PrefsInitializer {
	public PrefsInitializer(Function1 store) {
	}
}
