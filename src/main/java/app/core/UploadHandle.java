package app.core;

/** A started files/upload: the file's bytes go to request's output stream until closed. */
public final class UploadHandle {
    public final PendingUpload request;
    public boolean closed;

    public UploadHandle(PendingUpload request) {
        this.request = request;
    }
}
