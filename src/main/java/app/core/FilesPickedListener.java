package app.core;

/** Told which files the user picked; an empty array when none. */
public interface FilesPickedListener {
    void onFilesPicked(FileEntry[] files);
}
