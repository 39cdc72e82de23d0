package app.core;

/** The Dropbox-API-Arg of an upload: where the file goes and whether an existing one is replaced. */
public class UploadArgument {
    public final String path;
    public final String mode;
    public final boolean autorename;

    public UploadArgument(String path, String mode, boolean autorename) {
        this.path = path;
        this.mode = mode;
        this.autorename = autorename;
    }
}
