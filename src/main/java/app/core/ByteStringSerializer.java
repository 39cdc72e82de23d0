package app.core;

import android.util.Log;

import java.util.Locale;

/**
 * Logger of a Play service connection: formats its lines and writes them under its tag when that
 * level is loggable.
 */
public final class ByteStringSerializer {
    public final String tag;

    public ByteStringSerializer(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(Locale.US, format, args));
        }
    }

    public void debug(String format, Object... args) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(Locale.US, format, args));
        }
    }

    public void warn(String format, Object... args) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(Locale.US, format, args));
        }
    }

    public void error(String format, Object... args) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, String.format(Locale.US, format, args));
        }
    }
}
