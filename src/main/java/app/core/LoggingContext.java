/*
 * Holds a shared per-thread context slot and a logger named after this class.
 */
package app.core;

import java.util.logging.Logger;

public final class LoggingContext extends BaseContext {
    public static final ThreadLocal threadContext = new ThreadLocal<>();
    public static final Logger LOGGER = Logger.getLogger(LoggingContext.class.getName());
}
