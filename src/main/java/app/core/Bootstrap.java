/*
 * Loading this class runs NativeLoader.load from its static initializer.
 */
package app.core;

public final class Bootstrap {
	static {
		NativeLoader.load();
	}
}
