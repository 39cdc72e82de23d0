package app.core;

/** The error union of files/get_metadata: the tag of the case the server sent. */
public final class MetadataError {
    public final String tag;

    public MetadataError(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
