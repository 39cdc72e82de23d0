package app.core;

import org.apache.commons.logging.Log;

/**
 * Logs through a commons-logging Log.
 */
public abstract class BaseLogAdapter {
    public final Log log;

    public BaseLogAdapter(Log log) {
        this.log = log;
    }
}
