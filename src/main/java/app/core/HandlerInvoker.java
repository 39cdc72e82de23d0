package app.core;

/** Calls a subscriber's handler with an event. */
public interface HandlerInvoker {
    void dispatch(Object target, Object event, HandlerContext context);
}
