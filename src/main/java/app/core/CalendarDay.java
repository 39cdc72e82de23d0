package app.core;

import java.util.Calendar;

/** One day shown by the calendar. */
public final class CalendarDay {
    public final Calendar date;

    public CalendarDay(Calendar date) {
        this.date = date;
    }
}
