package app.core;

/** Arguments of files/create_folder_v2. */
public final class CreateFolderRequest {
    public final String path;
    public final boolean autorename;

    public CreateFolderRequest(String path, boolean autorename) {
        this.path = path;
        this.autorename = autorename;
    }
}
