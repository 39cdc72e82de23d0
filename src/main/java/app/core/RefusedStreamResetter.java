package app.core;

/**
 * Resets the stream with a {@link ErrorCode2#REFUSED_STREAM} error code.
 */
public final class RefusedStreamResetter extends EventHandler {

    @Override
    public void dispatch(EventData event) {
        event.resetStream(ErrorCode2.REFUSED_STREAM, null);
    }
}
