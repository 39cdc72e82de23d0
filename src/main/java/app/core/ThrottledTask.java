package app.core;

import java.io.IOException;

/**
 * Work run once the throttle allows it.
 */
public interface ThrottledTask {
    Object execute() throws IOException;
}
