package app.core;

import java.lang.reflect.Method;

/**
 * One message handler of a listener class: the method, the message types it takes, whether
 * subtypes of them reach it too, and its priority (higher runs first).
 */
public final class HandlerMetadata {
    public final Method handler;
    public final Class[] messageTypes;
    public final boolean acceptsSubtypes;
    public final int priority;

    public HandlerMetadata(Method handler, Class[] messageTypes, boolean acceptsSubtypes, int priority) {
        this.handler = handler;
        this.messageTypes = messageTypes;
        this.acceptsSubtypes = acceptsSubtypes;
        this.priority = priority;
    }
}
