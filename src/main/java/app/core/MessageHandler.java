package app.core;

/**
 * Consumes an actor's messages one at a time, in the order they were sent.
 */
public interface MessageHandler {
    void handle(OutgoingMessage message);
}
