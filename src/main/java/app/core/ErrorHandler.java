package app.core;

/**
 * Handles an error raised while the event bus publishes a message; the default one prints it to
 * the console.
 */
public final class ErrorHandler {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    public void handleError(EmojiMetadataHolder error) {
        System.out.println(error.message);
        if (error.cause instanceof Throwable) {
            ((Throwable) error.cause).printStackTrace();
        }
    }
}
