package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/** One stream of an adb connection: its local and remote ids and the data received on it. */
public final class ChannelWrapper implements Closeable {
    public final SocketSession connection;
    public final int localId;
    public int remoteId;
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public boolean acknowledged;
    public volatile boolean closed;
    public final ArrayDeque<byte[]> incoming = new ArrayDeque<>();

    public ChannelWrapper(SocketSession connection, int localId) {
        this.connection = connection;
        this.localId = localId;
    }

    /** Marks the stream closed and wakes its readers; the peer is told first unless it closed the stream. */
    public void markClosed(boolean byPeer) throws IOException {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            notifyAll();
        }
        synchronized (incoming) {
            incoming.notifyAll();
        }
        if (!byPeer) {
            // CLSE
            connection.send(PacketBuilder.build(1163086915, localId, remoteId, null));
        }
    }

    @Override
    public void close() throws IOException {
        markClosed(false);
    }
}
