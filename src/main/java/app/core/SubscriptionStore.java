package app.core;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The event bus's subscriptions, listed per message class and guarded by lock.
 */
public final class SubscriptionStore {
    public final MetadataReader metadataReader;
    public final StrategyFactory subscriptionFactory;
    public final BusRuntime runtime;
    public final HashMap subscriptionsPerMessage = new HashMap();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public SubscriptionStore(MetadataReader metadataReader, StrategyFactory subscriptionFactory, BusRuntime runtime) {
        this.metadataReader = metadataReader;
        this.subscriptionFactory = subscriptionFactory;
        this.runtime = runtime;
    }
}
