package app.core;

/**
 * {@code RuntimeEnvironment} is a utility class exposing information on
 * the current runtime environment.
 */
public abstract class RuntimeEnvironment {

	public static final Class<?> LIBCORE_MEMORY = getClass("libcore.io.Memory");
	public static final boolean ROBOLECTRIC_PRESENT = getClass("org.robolectric.Robolectric") != null;


	public static boolean isAndroidRuntime() {
		return LIBCORE_MEMORY != null && !ROBOLECTRIC_PRESENT;
	}

	private static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (Throwable ignored) {
			// ignore
		}
		return null;
	}
}
