package app.core;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One handler of the event bus and the listeners subscribed through it. metadataRef.value holds
 * the HandlerMetadata.
 */
public final class Subscription {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** Higher priority first; equal priorities keep the order the subscriptions were made in. */
    public static final Comparator PRIORITY_ORDER = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            Subscription s1 = (Subscription) o1;
            Subscription s2 = (Subscription) o2;
            int p1 = ((HandlerMetadata) s1.metadataRef.value).priority;
            int p2 = ((HandlerMetadata) s2.metadataRef.value).priority;
            if (p1 != p2) {
                return p1 > p2 ? -1 : 1;
            }
            return Long.compare(s1.id, s2.id);
        }
    };

    public final ValueHolder2 metadataRef = new ValueHolder2();
    public final List listeners = new CopyOnWriteArrayList();
    private final long id = SEQUENCE.incrementAndGet();

    public Subscription(HandlerMetadata metadata) {
        this.metadataRef.value = metadata;
    }

    /** Calls the handler on every listener; a handler's own exception is thrown as is. */
    public void publish(Object message) throws Throwable {
        HandlerMetadata metadata = (HandlerMetadata) this.metadataRef.value;
        for (Object listener : this.listeners) {
            try {
                metadata.handler.invoke(listener, message);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
