package app.core;

/**
 * A file picked into a FileSelection, with the name it takes at the target (null keeps its own).
 */
public final class EntryName {
    public final FileEntry source;
    public final String name;

    public EntryName(FileEntry source, String name) {
        this.source = source;
        this.name = name;
    }
}
