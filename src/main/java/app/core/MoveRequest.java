package app.core;

/** Arguments of files/move_v2. */
public final class MoveRequest {
    public final String from_path;
    public final String to_path;
    public final boolean allow_shared_folder;
    public final boolean autorename;
    public final boolean allow_ownership_transfer;

    public MoveRequest(String fromPath, String toPath, boolean allowSharedFolder, boolean autorename, boolean allowOwnershipTransfer) {
        this.from_path = fromPath;
        this.to_path = toPath;
        this.allow_shared_folder = allowSharedFolder;
        this.autorename = autorename;
        this.allow_ownership_transfer = allowOwnershipTransfer;
    }
}
