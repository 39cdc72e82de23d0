package app.core;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Iterator;

/** Hands out the plans to reach a server: deferred follow-up plans first, then one per route. */
public final class ConnectionPlanner {
    /** The call the plans are made for; set canceled to stop planning. */
    public static final class Call {
        public volatile boolean canceled;
    }

    public final Call call;
    public final ArrayDeque<Plan> deferredPlans = new ArrayDeque<>();
    public final Iterator<Plan> routePlans;

    public ConnectionPlanner(Call call, Iterator<Plan> routePlans) {
        this.call = call;
        this.routePlans = routePlans;
    }

    public Plan plan() throws IOException {
        if (!deferredPlans.isEmpty()) {
            return deferredPlans.removeFirst();
        }
        if (routePlans.hasNext()) {
            return routePlans.next();
        }
        throw new IOException("exhausted all routes");
    }

    /** Whether another plan remains after the failed connection. */
    public boolean hasMorePlans(PooledConnection failed) {
        return !deferredPlans.isEmpty() || routePlans.hasNext();
    }
}
