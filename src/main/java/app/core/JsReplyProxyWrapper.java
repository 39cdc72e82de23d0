/*
 * Holds a Chromium support-library JsReplyProxy boundary object in one public final field.
 */
package app.core;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyProxyWrapper {
    public final JsReplyProxyBoundaryInterface wrapped;

    public JsReplyProxyWrapper(JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface) {
        this.wrapped = jsReplyProxyBoundaryInterface;
    }
}
