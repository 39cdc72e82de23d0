package app.core;

/**
 * Which form of DexPathList.makePathElements a class loader has (22: the three-argument form).
 */
public final class LibraryPathPatcher {
    public final int variant;

    public LibraryPathPatcher(int variant) {
        this.variant = variant;
    }
}
