package app.core;

/**
 * A request line: method, URI and protocol version.
 */
public interface RequestLineSpec {
}
