package app.core;

/**
 * The owner of suspending calls that its continuations re-enter on resume: each method takes the
 * continuation that holds its saved state.
 */
public interface ChannelHandler {
    Object handle(SuspendContinuation continuation);

    Object process(ContinuationState continuation);

    Object writeFile(Object target, SuspendContinuation2 continuation);
}
