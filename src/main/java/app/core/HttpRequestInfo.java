/*
 * Request side of an HTTP message: method, target URI and aborted state.
 */
package app.core;

import java.net.URI;

public interface HttpRequestInfo extends HttpMessage2 {
   String getMethod();

   URI getURI();

   boolean isAborted();
}
