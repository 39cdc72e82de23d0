package app.core;

/** Arguments of files/download. */
public final class DownloadRequest {
    public final String path;
    public final String rev;

    public DownloadRequest(String path, String rev) {
        this.path = path;
        this.rev = rev;
    }
}
