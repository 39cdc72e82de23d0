package app.core;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/** Presents a platform android.net.http.UrlResponseInfo through Cronet's UrlResponseInfo API. */
public final class StreamState extends org.chromium.net.UrlResponseInfo {
    public final android.net.http.UrlResponseInfo info;

    private StreamState(android.net.http.UrlResponseInfo info) {
        this.info = info;
    }

    /** The wrapper of info, or null for a null info. */
    public static StreamState from(android.net.http.UrlResponseInfo info) {
        return info == null ? null : new StreamState(info);
    }

    @Override
    public String getUrl() {
        return info.getUrl();
    }

    @Override
    public List<String> getUrlChain() {
        return info.getUrlChain();
    }

    @Override
    public int getHttpStatusCode() {
        return info.getHttpStatusCode();
    }

    @Override
    public String getHttpStatusText() {
        return info.getHttpStatusText();
    }

    @Override
    public List<Map.Entry<String, String>> getAllHeadersAsList() {
        return info.getHeaders().getAsList();
    }

    @Override
    public Map<String, List<String>> getAllHeaders() {
        return info.getHeaders().getAsMap();
    }

    @Override
    public boolean wasCached() {
        return info.wasCached();
    }

    @Override
    public String getNegotiatedProtocol() {
        return info.getNegotiatedProtocol();
    }

    @Override
    public String getProxyServer() {
        // The platform API does not report the proxy.
        return null;
    }

    @Override
    public long getReceivedByteCount() {
        return info.getReceivedByteCount();
    }
}
