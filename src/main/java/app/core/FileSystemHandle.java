package app.core;

/**
 * The file system a FileEntry lives on, when its back-end has one to hand out.
 */
public interface FileSystemHandle {
}
