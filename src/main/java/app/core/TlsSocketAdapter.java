package app.core;

import java.util.List;
import javax.net.ssl.SSLSocket;

/**
 * Sets up TLS extensions (tickets, ALPN) of one kind of SSL socket.
 */
public interface TlsSocketAdapter extends SocketAdapter {
    boolean isSupported();

    String getSelectedProtocol(SSLSocket socket);

    boolean matchesSocket(SSLSocket socket);

    void configureTlsExtensions(SSLSocket socket, String hostname, List list);
}
