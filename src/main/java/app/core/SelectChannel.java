package app.core;

import kotlinx.coroutines.channels.BufferedChannel;

/** kotlinx's buffered channel, with its close cause reachable from app.core (SelectReceiveFunction throws it). */
public class SelectChannel extends BufferedChannel {
    public SelectChannel(int capacity) {
        super(capacity, null);
    }

    public final Throwable closeCause() {
        return getCloseCause();
    }
}
