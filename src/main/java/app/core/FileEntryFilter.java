package app.core;

/**
 * Chooses which entries a folder listing returns.
 */
public interface FileEntryFilter {
    boolean accept(FileBase file);
}
