package app.core;

/** The error union of files/download: the tag of the case the server sent. */
public final class DownloadError {
    public final String tag;

    public DownloadError(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
