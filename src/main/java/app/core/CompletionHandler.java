package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs when an actor's parent job completes: tells the close callback, closes the actor's
 * channel and drops the messages still queued.
 */
public final class CompletionHandler implements Function1<Throwable, Unit> {
    public final int kind;
    public final CloseCallback closeCallback;
    public final ServiceHolder2 actor;

    public CompletionHandler(int kind, CloseCallback closeCallback, ServiceHolder2 actor) {
        this.kind = kind;
        this.closeCallback = closeCallback;
        this.actor = actor;
    }

    @Override
    public Unit invoke(Throwable cause) {
        this.closeCallback.onClose(cause);
        MessageChannel channel = (MessageChannel) this.actor.third;
        channel.close(cause);
        while (channel.poll() != null) {
            // Undelivered messages are dropped.
        }
        return Unit.INSTANCE;
    }
}
