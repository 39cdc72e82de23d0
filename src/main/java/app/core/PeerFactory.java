package app.core;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** Creates the wrapper that WebView keeps as the peer of a JS reply proxy (kind 0). */
public final class PeerFactory implements Callable {
    public final int kind;
    public final JsReplyProxyBoundaryInterface proxy;

    public PeerFactory(int kind, JsReplyProxyBoundaryInterface proxy) {
        this.kind = kind;
        this.proxy = proxy;
    }

    @Override
    public Object call() {
        return new JsReplyProxyWrapper(proxy);
    }
}
