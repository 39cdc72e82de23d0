// Stands in for the ads SDK's embedded HTTP client (ads SDK internals, not served): plain.
package app.core;

public final class NetworkClient {
    public final ServiceHolder2 dispatcher = new ServiceHolder2(6);
}
