package app.core;

/** Arguments of files/delete_v2. */
public final class DeleteRequest {
    public final String path;
    public final String parent_rev;

    public DeleteRequest(String path, String parentRev) {
        this.path = path;
        this.parent_rev = parentRev;
    }
}
