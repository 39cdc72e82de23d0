// Stands in for a play-services-tasks internal that holds pending completion listeners (not in the served API).
package app.core;

import java.util.HashSet;
import java.util.Set;

public final class ListenerRegistry {
    public final Object lock = new Object();
    public final Set pendingListeners = new HashSet();
}
