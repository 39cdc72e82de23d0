package app.core;

import java.net.ProxySelector;

/**
 * The server a route leads to and the proxy selector to pick proxies with.
 */
public final class RouteAddress {
    public final ParsedUrl url;
    public final ProxySelector proxySelector;

    public RouteAddress(ParsedUrl url, ProxySelector proxySelector) {
        this.url = url;
        this.proxySelector = proxySelector;
    }
}
