package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Creates and connects sockets.
 */
public interface SocketSupplier {

	/**
	 * @return a new socket.
	 */
	Socket createSocket();

	/**
	 * Connects a socket and returns it.
	 * @param socket The socket that needs to be connected.
	 * @param remoteHost the remote host to connect to.
	 * @param remotePort the remote port to connect to.
	 * @param localAddr Local address to bind to.
	 * @param localPort Local port to bind to.
	 * @param settings Connection settings.
	 * @return The connected socket.
	 * @throws IOException If anything goes wrong while connecting the socket.
	 */
	Socket connectSocket(Socket socket, String remoteHost, int remotePort, InetAddress localAddr, int localPort, ConnectSettings settings) throws IOException;

	/**
	 * Tests if this socket has a secure socket layer.
	 * @return True if the specified socket has a secure socket layer, otherwise false.
	 */
	boolean isSecure(Socket socket);

}
