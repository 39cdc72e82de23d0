package app.core;

/**
 * An adapter for one kind of SSL socket.
 */
public interface SocketAdapter {
}
