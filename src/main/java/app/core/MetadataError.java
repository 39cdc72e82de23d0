package app.core;

/** The error union of files/get_metadata: the tag of the case the server sent and its path lookup error. */
public final class MetadataError {
    public final String tag;
    public final LookupError lookupError;

    public MetadataError(String tag, int lookupTag) {
        this.tag = tag;
        this.lookupError = new LookupError(lookupTag);
    }

    /**
     * The case of the path error: 1 malformed_path, 2 not_found, 3 not_file, 4 not_folder,
     * 5 restricted_content, 6 unsupported_content_type, 7 locked, 8 any other.
     */
    public static final class LookupError {
        public final int tag;

        LookupError(int tag) {
            this.tag = tag;
        }
    }

    @Override
    public String toString() {
        return tag;
    }
}
