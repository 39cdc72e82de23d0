// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import java.util.Set;

public class FileBackedStore {
    public static Set ACTIVE_FILES;
    public static Object ACTIVE_FILES_LOCK;
    public static Object fileProducer;
}
