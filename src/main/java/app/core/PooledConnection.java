package app.core;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A pooled connection: its socket, the calls leasing it, when it went idle and whether it may be reused.
 */
public final class PooledConnection {
    public final Socket connection;
    public final List<Object> leases = new ArrayList<>();
    public long lastUsed = Long.MAX_VALUE;
    public boolean closed;
    public boolean noNewExchanges;

    public PooledConnection(Socket connection) {
        this.connection = connection;
    }

    public synchronized void preventReuse() {
        this.noNewExchanges = true;
    }
}
