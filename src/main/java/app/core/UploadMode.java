package app.core;

/** How files/upload treats a file that already exists; DEFAULT adds it. */
public enum UploadMode {
    ADD,
    OVERWRITE;

    public static final UploadMode DEFAULT = ADD;
}
