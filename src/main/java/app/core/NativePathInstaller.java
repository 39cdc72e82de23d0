package app.core;

import java.io.File;
import java.util.HashSet;

/**
 * Adds native library and code paths to a class loader.
 */
public interface NativePathInstaller {
    boolean installNativePaths(ClassLoader classLoader, File file, File file2, boolean z);

    void installLibraryPaths(ClassLoader classLoader, HashSet hashSet);
}
