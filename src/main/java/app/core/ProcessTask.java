package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An actor's consumer: hands queued messages to its handler until the pending count drops to 0.
 */
public final class ProcessTask implements Runnable {
    public final ServiceHolder2 actor;
    public final Object continuation;
    public final int kind;

    public ProcessTask(ServiceHolder2 actor, Object continuation, int kind) {
        this.actor = actor;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void run() {
        MessageChannel channel = (MessageChannel) this.actor.third;
        MessageHandler handler = (MessageHandler) this.actor.second;
        try {
            do {
                handler.handle((OutgoingMessage) channel.receive());
            } while (((AtomicInteger) this.actor.fourth).decrementAndGet() != 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
