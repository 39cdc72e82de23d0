package app.core;

import java.util.Calendar;

/** Calendar helpers for the calendar picker's day values. */
public final class CalendarUtils {
    /** Moves the calendar to the start of its day. */
    public static void normalize(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
