package app.core;

/**
 * Chooses which entries a folder listing returns.
 */
public interface FileFilter2 {
    boolean accept(FileBase file);
}
