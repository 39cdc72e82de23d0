package app.core;

/**
 * Formats a request line as "METHOD uri PROTOCOL/major.minor".
 */
public final class RequestLineFormatter {
    public static StringBuilder format(StringBuilder buffer, HttpRequestLine line) {
        StringBuilder out = buffer != null ? buffer : new StringBuilder();
        out.append(line.method).append(' ').append(line.uri).append(' ').append(line.protocolVersion);
        return out;
    }
}
