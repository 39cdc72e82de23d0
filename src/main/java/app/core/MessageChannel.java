package app.core;

import java.util.ArrayDeque;

/**
 * A queue of messages between senders and one consumer, holding at most capacity of them.
 */
public final class MessageChannel {
    private final int capacity;
    private final ArrayDeque queue = new ArrayDeque();
    private boolean closed;
    private Throwable closeCause;

    public MessageChannel(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Returns the message when it was queued, a ClosedResult after close, or a FailedResult when
     * the channel is full.
     */
    public synchronized Object trySend(Object message) {
        if (this.closed) {
            return new ClosedResult(this.closeCause);
        }
        if (this.queue.size() >= this.capacity) {
            return new FailedResult();
        }
        this.queue.add(message);
        notifyAll();
        return message;
    }

    /** Waits for the next message; a closed and drained channel throws its close cause. */
    public synchronized Object receive() throws InterruptedException {
        while (this.queue.isEmpty()) {
            if (this.closed) {
                throw new kotlinx.coroutines.channels.ClosedReceiveChannelException(this.closeCause == null ? "Channel was closed" : this.closeCause.toString());
            }
            wait();
        }
        return this.queue.poll();
    }

    /** Returns the next queued message, or null when none is queued. */
    public synchronized Object poll() {
        return this.queue.poll();
    }

    public synchronized void close(Throwable cause) {
        if (!this.closed) {
            this.closed = true;
            this.closeCause = cause;
            notifyAll();
        }
    }
}
