package app.core;

import kotlin.jvm.functions.Function0;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A store kept in one file. ACTIVE_FILES holds the paths of the stores in use, guarded by
 * ACTIVE_FILES_LOCK, so that two stores never share a file; fileProducer gives the file.
 */
public final class FileBackedStore {
    public static final Set ACTIVE_FILES = new LinkedHashSet();
    public static final Object ACTIVE_FILES_LOCK = new Object();
    public final Function0 fileProducer;

    public FileBackedStore(Function0 fileProducer) {
        this.fileProducer = fileProducer;
    }
}
