// Stands in for play-services-basement's path class loader of the dynamite loader (Play services host).
package app.core;

import dalvik.system.PathClassLoader;

public class DexPathLoader extends PathClassLoader {
    public DexPathLoader(String dexPath, ClassLoader parent) {
        super(dexPath, parent);
    }
}
