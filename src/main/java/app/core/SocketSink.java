package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The writing side of a socket connection held in a kind 5 ServiceHolder2.
 */
public final class SocketSink implements SinkHolder {
    public final ServiceHolder2 connection;
    public final OutputStream out;

    public SocketSink(ServiceHolder2 connection) throws IOException {
        this.connection = connection;
        this.out = ((Socket) connection.first).getOutputStream();
    }
}
