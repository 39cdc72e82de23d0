package app.core;

import java.io.Serializable;

/**
 * A protocol version such as HTTP/1.1.
 */
public final class HttpVersionInfo implements Serializable {
    public final String protocol;
    public final int major;
    public final int minor;

    public HttpVersionInfo(String protocol, int major, int minor) {
        this.protocol = protocol;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString() {
        return protocol + '/' + major + '.' + minor;
    }
}
