package app.core;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Per-thread cache of date formats by pattern.
 */
public final class DateFormatCache {
    public static final ThreadLocal<SoftReference<Map>> cache = new ThreadLocal<>();
}
