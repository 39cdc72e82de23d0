package app.core;

import java.io.InputStream;

/** A started files/download: the file's content stream until closed. */
public final class DownloadResponse {
    public final InputStream inputStream;
    public boolean closed;

    public DownloadResponse(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
