// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class FileBackedStore {
    public static Object ACTIVE_FILES;
    public static Object ACTIVE_FILES_LOCK;
    public static Object fileProducer;
}
