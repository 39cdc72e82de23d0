package app.core;

/** Hands an event to the bus's wrapped invoker; AsyncEventBus runs it on its executor. */
public final class AsyncDispatchTask implements Runnable {
    public final AsyncEventBus bus;
    public final Object target;
    public final Object event;
    public final HandlerContext context;
    public final int kind;

    public AsyncDispatchTask(AsyncEventBus bus, Object target, Object event, HandlerContext context, int kind) {
        this.bus = bus;
        this.target = target;
        this.event = event;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        bus.delegate.dispatch(target, event, context);
    }
}
