// Stands in for play-services-basement's class loader helper of the dynamite loader (Play services host).
package app.core;

import dalvik.system.DelegateLastClassLoader;

public class LoaderCompat {
    public static ClassLoader createDelegateLastLoader(ClassLoader parent, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
    public static void prepare() { }
}
