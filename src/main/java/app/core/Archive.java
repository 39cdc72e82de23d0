package app.core;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A zip or tar archive opened from a path, with its list of entries.
 */
public interface Archive {
    ArrayList getEntries();

    void reindex();

    ArchiveEntry findEntry(String name);

    InputStream openEntryStream(ArchiveEntry entry);

    void close();

    String getPath();

    boolean isValid();
}
