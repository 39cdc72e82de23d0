package app.core;

import java.io.Closeable;
import java.io.IOException;

/** An HTTP response: status, reason phrase, body and the request it answers. */
public final class ServerResponse implements Closeable {
    public final Request request;
    public final int code;
    public final String message;
    public final boolean successful;
    public final ReplyBody body;

    public ServerResponse(String url, int code, String message, ReplyBody body) {
        this.request = new Request(url);
        this.code = code;
        this.message = message;
        this.successful = code >= 200 && code < 300;
        this.body = body;
    }

    @Override
    public void close() throws IOException {
        if (this.body != null) {
            this.body.close();
        }
    }

    public static final class Request {
        public final String url;

        Request(String url) {
            this.url = url;
        }
    }
}
