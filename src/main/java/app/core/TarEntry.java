package app.core;

/**
 * An entry of a TarArchive: its header as read from the stream, or only a name for a folder that
 * the archive implies without listing it.
 */
public final class TarEntry implements ArchiveEntry {
    public ObjectWrapper header;
    public String name;

    public TarEntry() {
    }

    public TarEntry(String dir) {
        this.name = dir;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return header != null ? ((TarHeader) header.value).size : 0;
    }

    @Override
    public boolean isDirectory() {
        return name.endsWith("/") || (header != null && ((TarHeader) header.value).type == '5');
    }
}
