package app.core;

/**
 * Named parameters of an HTTP connection, such as timeouts, routes and proxies.
 */
public interface ConnectSettings {
    Object getParameter(String name);
}
