package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Logs the bytes sent and received on a connection, when debug logging of its tag is on.
 */
public final class WireLogger {
    private final String tag;

    public WireLogger(String tag) {
        this.tag = tag;
    }

    public boolean enabled() {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    /** Logs one line per line of input, printable bytes as is and others as [0xNN]. */
    public void log(String header, InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int ch;
        while ((ch = in.read()) != -1) {
            if (ch == '\r') {
                line.append("[\\r]");
            } else if (ch == '\n') {
                line.append("[\\n]");
                Log.d(tag, header + line);
                line.setLength(0);
            } else if (ch < 32 || ch > 127) {
                line.append("[0x").append(Integer.toHexString(ch)).append(']');
            } else {
                line.append((char) ch);
            }
        }
        if (line.length() > 0) {
            Log.d(tag, header + line);
        }
    }
}
