package app.core;

/**
 * A published message that had no subscribers, handed to the subscribers of DeadMessage.
 */
public final class DeadMessage {
    public final Object message;

    public DeadMessage(Object message) {
        this.message = message;
    }
}
