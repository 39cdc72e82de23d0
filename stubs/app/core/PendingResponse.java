// Stands in for the response that Cronet's JavaUrlRequest holds across a redirect (Cronet impl, not on Maven Central).
package app.core;

public final class PendingResponse {
}
