package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * The reading side of a socket connection held in a kind 5 ServiceHolder2.
 */
public final class SocketSource implements DataSource {
    public final ServiceHolder2 connection;
    public final InputStream in;

    public SocketSource(ServiceHolder2 connection) throws IOException {
        this.connection = connection;
        this.in = ((Socket) connection.first).getInputStream();
    }
}
