package app.core;

/**
 * A message queued for an actor's message handler.
 */
public interface OutgoingMessage {
}
