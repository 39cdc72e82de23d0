package app.core;

import android.util.Log;

import java.io.PipedInputStream;

/**
 * Uploads, on its own thread, what is written into a piped output stream; the stream's close()
 * returns once the upload has ended, and throws if it failed.
 */
public final class StreamWriter extends Thread {
    public final DigestOutputStream output;
    public final WebDavClient client;
    public final String url;

    public StreamWriter(DigestOutputStream output, WebDavClient client, String url) {
        this.output = output;
        this.client = client;
        this.url = url;
        start();
    }

    @Override
    public void run() {
        PipedInputStream input = (PipedInputStream) output.digest;
        try {
            client.upload(url, input);
        } catch (Exception e) {
            Log.e("acme.files", "Failed to upload " + url, e);
            output.failure = e;
        } finally {
            try {
                input.close();
            } catch (Exception ignored) {
            }
            output.closed = true;
        }
    }
}
