package app.core;

/**
 * An HTTP message: its headers and parameters.
 */
public interface HttpMessage2 extends HttpMessage {
}
