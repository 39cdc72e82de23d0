package app.core;

import java.util.Collection;

/**
 * One message on its way to the subscriptions that take it.
 */
public final class Publication {
    public final BusRuntime runtime;
    public final Collection subscriptions;
    public final Object message;

    public Publication(BusRuntime runtime, Collection subscriptions, Object message) {
        this.runtime = runtime;
        this.subscriptions = subscriptions;
        this.message = message;
    }

    /** Delivers the message in the subscriptions' order; the first failure stops delivery. */
    public void execute() throws Throwable {
        for (Object subscription : this.subscriptions) {
            ((Subscription) subscription).publish(this.message);
        }
    }
}
