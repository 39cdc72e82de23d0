package app.core;

import android.net.Uri;

/** An HTTP request made from a RequestBuilder: URL (with its host), method and body. */
public class Request {
    public final Url url;
    public final String method;
    public final HttpBody body;

    public Request(RequestBuilder builder) {
        this.url = new Url(builder.url);
        this.method = builder.method;
        this.body = builder.body;
    }

    public static final class Url {
        public final String host;
        public final String text;

        Url(String text) {
            this.text = text;
            this.host = Uri.parse(text).getHost();
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
