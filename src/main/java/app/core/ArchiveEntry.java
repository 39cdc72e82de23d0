package app.core;

/**
 * One entry of a zip or tar archive; its name is relative to the archive root, folders end in "/".
 */
public interface ArchiveEntry {
    String getName();

    long getSize();

    boolean isDirectory();
}
