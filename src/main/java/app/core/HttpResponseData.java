package app.core;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** An HTTP response as received: status code, body stream and header fields. */
public final class HttpResponseData {
    public final int code;
    public final InputStream body;
    public final Map<String, List<String>> headers;

    public HttpResponseData(int code, InputStream body, Map<String, List<String>> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }
}
