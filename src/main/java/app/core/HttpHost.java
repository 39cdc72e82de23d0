package app.core;

import java.util.Locale;
import java.util.Objects;

/**
 * A host to connect to: name, port (-1 for the scheme's default) and scheme.
 */
public final class HttpHost {
    public final String hostName;
    public final int port;
    public final String schemeName;

    public HttpHost(String hostName, int port, String schemeName) {
        this.hostName = Args.checkNotNull(hostName, "Host name");
        this.port = port;
        this.schemeName = schemeName != null ? schemeName.toLowerCase(Locale.ROOT) : "http";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HttpHost)) {
            return false;
        }
        HttpHost other = (HttpHost) obj;
        return hostName.equalsIgnoreCase(other.hostName) && port == other.port && schemeName.equals(other.schemeName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hostName.toLowerCase(Locale.ROOT), port, schemeName);
    }

    @Override
    public String toString() {
        return schemeName + "://" + hostName + (port != -1 ? ":" + port : "");
    }
}
