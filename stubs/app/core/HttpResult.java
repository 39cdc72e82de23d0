// Stands in for the ads SDK's HTTP result (ads SDK internals, not served): plain.
package app.core;

import java.util.Map;

public final class HttpResult {
    public final int code;
    public final byte[] body;
    public final Map headers;

    public HttpResult(int code, byte[] body, Map headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }
}
