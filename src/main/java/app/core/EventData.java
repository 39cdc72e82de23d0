package app.core;

import java.io.IOException;

/**
 * A stream that an event handler can reset.
 */
public interface EventData {
    void resetStream(Http2ErrorCode errorCode, IOException cause);
}
