package app.core;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Races connect plans: the ones in flight, and the results they hand back.
 */
public final class ParallelConnector {
    public final CopyOnWriteArrayList<Plan> connectsInFlight = new CopyOnWriteArrayList<>();
    public final LinkedBlockingDeque<ConnectResult> connectResults = new LinkedBlockingDeque<>();
}
