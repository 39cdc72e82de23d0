// Stand-in for an R8-shortened Apache HTTP socket factory interface (SchemeSocketFactory) that ProtocolHelper implements.
package app.core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public interface a42 {
    Socket createSocket(ConnectSettings params) throws IOException;

    Socket connectSocket(Socket socket, InetSocketAddress remoteAddress, InetSocketAddress localAddress, ConnectSettings params) throws IOException;

    boolean isSecure(Socket socket);
}
