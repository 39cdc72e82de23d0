package app.core;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Starts HTTP POST requests for the Dropbox client over HttpURLConnection. */
public class RequestSender {
    public PendingUpload startPost(String url, List<HttpHeader> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setChunkedStreamingMode(4096);
        for (HttpHeader header : headers) {
            connection.addRequestProperty(header.name, header.value);
        }
        return new PendingUpload(connection);
    }
}
