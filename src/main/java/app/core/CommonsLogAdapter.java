/*
 * Wraps an Apache Commons Logging Log and hands it to the base adapter unchanged.
 */
package app.core;

import org.apache.commons.logging.Log;

public final class CommonsLogAdapter extends BaseLogAdapter {
    public CommonsLogAdapter(Log log) {
        super(log);
    }
}
