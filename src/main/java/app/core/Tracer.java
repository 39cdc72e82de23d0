package app.core;

import android.os.Trace;

/**
 * Opens a trace section; the name is cut to the 127 characters Trace allows.
 */
public final class Tracer {
    public static void beginSection(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }
}
