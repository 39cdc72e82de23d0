/*
 * Holds an HTTP request line of method, URI and protocol version. Each part is checked for null
 * when the object is built, and toString formats the line through RequestLineFormatter.
 */
package app.core;

import java.io.Serializable;

public final class HttpRequestLine implements RequestLineSpec, Cloneable, Serializable {
    public final String method;
    public final String uri;
    public final HttpVersionInfo protocolVersion;

    public HttpRequestLine(String method, String uri, HttpVersionInfo protocolVersion) {
        // Each argument is checked before it is assigned, so a null argument fails construction.
        ArgChecks.notNull(method, "Method");
        this.method = method;
        ArgChecks.notNull(uri, "URI");
        this.uri = uri;
        ArgChecks.notNull(protocolVersion, "Version");
        this.protocolVersion = protocolVersion;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy that shares the same field objects.
        return super.clone();
    }

    @Override
    public final String toString() {
        return RequestLineFormatter.format(null, this).toString();
    }
}
