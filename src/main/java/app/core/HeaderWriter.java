package app.core;

import java.util.List;

/**
 * Hands the Set-Cookie values of a response's headers to the client's cookie store.
 */
public final class HeaderWriter {
    public static void writeHeaders(ParserUtils cookieJar, Session session, HeadersBuilder headers) {
        List<String> cookies = headers.values("Set-Cookie");
        if (!cookies.isEmpty()) {
            cookieJar.saveFromResponse(session.url, cookies);
        }
    }
}
