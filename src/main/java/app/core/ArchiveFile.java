package app.core;

import java.io.InputStream;

/**
 * An archive read as one stream (tar): entries are read in one pass and reached again by seeking.
 */
public interface ArchiveFile extends Archive {
    void readEntries();

    InputStream getInputStream(ArchiveEntry entry);

    @Override
    default void reindex() {
        readEntries();
    }

    @Override
    default InputStream openEntryStream(ArchiveEntry entry) {
        return getInputStream(entry);
    }
}
