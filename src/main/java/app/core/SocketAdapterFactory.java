package app.core;

import javax.net.ssl.SSLSocket;

/**
 * Makes a SocketAdapter for the sockets it matches.
 */
public interface SocketAdapterFactory {
    boolean matchesSocket(SSLSocket socket);

    SocketAdapter createSocketAdapter(SSLSocket socket);
}
