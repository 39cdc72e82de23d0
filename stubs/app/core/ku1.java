// Stand-in for the Dropbox SDK's OkHttp3Requestor under its R8-shortened name ku1: sends the requests with the client's timeouts.
package app.core;

import java.io.IOException;
import java.util.List;

public class ku1 extends RequestSender {
    public final HttpClient2 client;

    public ku1(HttpClient2 client) {
        this.client = client;
    }

    @Override
    public PendingUpload startPost(String url, List<HttpHeader> headers) throws IOException {
        PendingUpload upload = super.startPost(url, headers);
        upload.connection.setConnectTimeout(client.connectTimeout);
        upload.connection.setReadTimeout(client.readTimeout);
        return upload;
    }
}
