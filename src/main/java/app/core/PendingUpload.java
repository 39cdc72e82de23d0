package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** A started POST: the body goes to getOutputStream, finish returns the response. */
public class PendingUpload {
    public final HttpURLConnection connection;
    public boolean finished;

    public PendingUpload(HttpURLConnection connection) {
        this.connection = connection;
    }

    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    public HttpResponseData finish() throws IOException {
        int code = connection.getResponseCode();
        InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        finished = true;
        return new HttpResponseData(code, body, connection.getHeaderFields());
    }

    /** Aborts the request unless its response was taken. */
    public void close() {
        if (!finished) {
            connection.disconnect();
        }
    }
}
