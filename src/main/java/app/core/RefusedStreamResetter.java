package app.core;

/**
 * Resets the stream with a {@link Http2ErrorCode#REFUSED_STREAM} error code.
 */
public final class RefusedStreamResetter extends EventHandler {

    @Override
    public void dispatch(EventData event) {
        event.resetStream(Http2ErrorCode.REFUSED_STREAM, null);
    }
}
