package app.core;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The HTTP date patterns (RFC 1123, RFC 1036, asctime) and the start of two-digit years.
 */
public final class DateFormats {
    public static final String[] defaultFormats = {
        "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy"
    };
    public static final Date defaultTwoDigitYearStart;

    static {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(2000, Calendar.JANUARY, 1);
        defaultTwoDigitYearStart = calendar.getTime();
    }
}
