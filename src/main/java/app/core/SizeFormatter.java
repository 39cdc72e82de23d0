package app.core;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import lib3c.lib3c_root;

/**
 * Formats sizes, numbers, voltages, durations and dates for display, and holds the shared date
 * format, weekday order and label orders.
 */
public final class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    // Time stamp that also serves in file names
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    // Calendar weekdays from Monday, the order of a schedule's weekday bits (ScheduleTask.dayOfWeekValues)
    public static int[] weekDays = weekDaysFrom(Calendar.MONDAY);
    public static final Comparator<Object> KEY_ORDER = (a, b) -> String.valueOf(a).compareTo(String.valueOf(b));
    public static Comparator<Object> labelComparator = newLabelComparator();

    private SizeFormatter() {
    }

    private static int[] weekDaysFrom(int first) {
        int[] days = new int[7];
        for (int i = 0; i < 7; i++) {
            days[i] = (first - 1 + i) % 7 + 1;
        }
        return days;
    }

    private static Comparator<Object> newLabelComparator() {
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);
        return (a, b) -> collator.compare(String.valueOf(a), String.valueOf(b));
    }

    // Refreshes the locale-bound parts after a locale change
    public static void init(Context context) {
        labelComparator = newLabelComparator();
    }

    public static String getString(int resId) {
        return lib3c_root.getAppContext().getString(resId);
    }

    // base 0 counts in 1024s, any other base in 1000s; scale is the number of decimals
    public static String formatSize(int base, long size, int scale) {
        double step = base == 0 ? 1024.0 : 1000.0;
        double value = Math.abs((double) size);
        int unit = 0;
        while (value >= step && unit < UNITS.length - 1) {
            value /= step;
            unit++;
        }
        if (size < 0) {
            value = -value;
        }
        if (unit == 0) {
            return size + " " + UNITS[0];
        }
        return String.format(Locale.getDefault(), "%." + scale + "f %s", value, UNITS[unit]);
    }

    public static String formatSize(long size) {
        return formatSize(0, size, 2);
    }

    public static String format(int base, long size, int scale) {
        return formatSize(base, size, scale);
    }

    public static String formatBytes(long size) {
        return formatSize(0, size, 0);
    }

    // Sizes stored in KB
    public static String formatAppSize(int sizeKb) {
        return formatSize(0, sizeKb * 1024L, 2);
    }

    public static String formatNumber(int value) {
        return String.format(Locale.getDefault(), "%,d", value);
    }

    // Millivolts as volts
    public static String formatVoltage(int millivolts) {
        return String.format(Locale.getDefault(), "%.3f V", millivolts / 1000.0);
    }

    public static String formatDuration(int millis) {
        return DateUtils.formatElapsedTime(millis / 1000L);
    }

    public static String formatTime(long millis) {
        return millis < 1000 ? millis + " ms" : String.format(Locale.US, "%.3f s", millis / 1000.0);
    }

    public static String formatDate(Context context, Date date) {
        return android.text.format.DateFormat.getDateFormat(context).format(date) + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    // A size number in decimal, or null when the text is none
    public static Long parseSize(String s) {
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // The id of a theme attribute named as in android.R.attr, null when there is none
    public static Integer resolveAttrId(String name) {
        try {
            return android.R.attr.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String[] split(String s, char c) {
        return AssetCopier.splitString(s, c);
    }
}
