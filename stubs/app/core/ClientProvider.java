// Stands in for the ads SDK's holder of its embedded HTTP client (ads SDK internals, not served): plain.
package app.core;

public final class ClientProvider {
    public NetworkClient client;
}
