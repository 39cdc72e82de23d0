/*
 * A folder metadata entry that is equal to another only when the class matches exactly and name,
 * id, path, parent shared folder id and preview URL all match. Its two text forms come from one
 * shared call that differs only in a boolean flag.
 */
package app.core;

public final class DropboxItemRef extends FolderMetadata {
    public DropboxItemRef(String name, String id, String path, String parentSharedFolderId, String previewUrl) {
        super(name, id, path, parentSharedFolderId, previewUrl);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The exact class is compared, so a subclass or a plain FolderMetadata with the same
        // fields is never equal to this object.
        if (obj == null || !obj.getClass().equals(DropboxItemRef.class)) {
            return false;
        }
        DropboxItemRef other = (DropboxItemRef) obj;
        String ownName = this.name;
        String otherName = other.name;
        if (ownName != otherName && !ownName.equals(otherName)) {
            return false;
        }
        String ownId = this.id;
        String otherId = other.id;
        // For id and the fields after it, two nulls count as equal and a single null as unequal.
        if (ownId != otherId && (ownId == null || !ownId.equals(otherId))) {
            return false;
        }
        String ownPath = this.path;
        String otherPath = other.path;
        if (ownPath != otherPath && (ownPath == null || !ownPath.equals(otherPath))) {
            return false;
        }
        String ownParent = this.parentSharedFolderId;
        String otherParent = other.parentSharedFolderId;
        if (ownParent != otherParent && (ownParent == null || !ownParent.equals(otherParent))) {
            return false;
        }
        String ownPreview = this.previewUrl;
        String otherPreview = other.previewUrl;
        if (ownPreview == otherPreview || (ownPreview != null && ownPreview.equals(otherPreview))) {
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the same value, the hash of the class's toString(). This keeps
        // hashCode consistent with equals, but all instances share one hash bucket.
        return DropboxItemRef.class.toString().hashCode();
    }

    @Override
    public String serialize() {
        // serialize() and toString() make the same call, passing true and false respectively.
        return com.dropbox.core.v2.files.a.g.g(this, true);
    }

    @Override
    public String toString() {
        return com.dropbox.core.v2.files.a.g.g(this, false);
    }
}
