package app.core;

import java.io.IOException;

/**
 * A stream that an event handler can reset.
 */
public interface EventData {
    void resetStream(ErrorCode2 errorCode, IOException cause);
}
