package app.core;

import lib3c.lib3c_bootstrap.NativeLib;

/** Loads the app's native library (lib3c_bootstrap) through NativeLib, whose class initializer loads it once. */
public final class NativeLoader {
    public static void load() {
        new NativeLib();
    }
}
