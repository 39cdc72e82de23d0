package app.core;

import java.net.InetAddress;
import java.util.Objects;

/**
 * The way to a target host: from a local address, directly or through a proxy, plain or layered.
 */
public final class HttpRoute {
    public final HttpHost target;
    public final InetAddress localAddress;
    public final HttpHost proxy;
    public final boolean secure;

    public HttpRoute(HttpHost target, InetAddress localAddress, HttpHost proxy, boolean secure) {
        this.target = Args.checkNotNull(target, "Target host");
        this.localAddress = localAddress;
        this.proxy = proxy;
        this.secure = secure;
    }

    public HttpRoute(HttpHost target, InetAddress localAddress, boolean secure) {
        this(target, localAddress, null, secure);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HttpRoute)) {
            return false;
        }
        HttpRoute other = (HttpRoute) obj;
        return secure == other.secure && target.equals(other.target)
                && Objects.equals(localAddress, other.localAddress) && Objects.equals(proxy, other.proxy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, localAddress, proxy, secure);
    }
}
