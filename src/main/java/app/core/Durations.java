package app.core;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the HTTP client: time zone, thread name, timeouts, closing and list copies.
 */
public final class Durations {
    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");
    public static final TimeZone DEFAULT_TIME_ZONE = UTC;
    public static final String clientName = "OkHttp";

    private Durations() {
    }

    /** A timeout in milliseconds; zero means none, a nonzero duration is at least 1 ms. */
    public static int toMillis(long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalStateException("timeout < 0");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large.");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException("timeout too small.");
        }
        return (int) millis;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads and drops the rest of the source; true when its end was reached within timeoutMillis.
     */
    public static boolean discard(Source source, int timeoutMillis) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        Buffer2 skipBuffer = new Buffer2();
        while (source.read(skipBuffer, 8192) != -1) {
            skipBuffer.skip(skipBuffer.size);
            if (System.nanoTime() - deadline >= 0) {
                return false;
            }
        }
        return true;
    }

    public static List immutableListOf(Object[] elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static List toImmutableList(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }
}
