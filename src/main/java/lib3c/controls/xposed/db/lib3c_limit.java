/*
 * Holds one package's usage limits, in minutes, for a given period, and converts them to and from
 * an underscore-separated text form. The string constructor reverses toString and recovers package
 * names that contain underscores. Malformed parts fall back to the field defaults. getLimit and
 * setLimit map a day index to the seven weekday fields, and getSummary renders the set limits as
 * localized text.
 */
package lib3c.controls.xposed.db;

import android.content.Context;

import app.core.SizeFormatter;
import app.core.StringBuild;
import app.core.StringUtils;
import app.core.ListUtil;

import ccc71.am.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class lib3c_limit {
    // Limits are in minutes
    public String packageName;
    public boolean enabled = true;
    public int dayLimit;
    public int monthLimit;
    public int mondayLimit;
    public int tuesdayLimit;
    public int wednesdayLimit;
    public int thursdayLimit;
    public int fridayLimit;
    public int saturdayLimit;
    public int sundayLimit;
    /**
     * -1 marks a limit that belongs to no period; it is also the value kept when the text has no
     * period field.
     */
    public int period = -1;

    public lib3c_limit() {
    }

    public lib3c_limit(String limit) {
        // A null string leaves every field at its default: enabled, zero limits, period -1.
        if (limit == null) return;
        String[] data = limit.split("_");
        // The text form has 12 fields, so more than 12 pieces means the package name was split
        // too. For example a_b_1_60_0_0_0_0_0_0_0_0_-1 yields 13 pieces; walking back over 11
        // underscores leaves a_b as the name.
        if (data.length > 12) {
            // The package name may itself contain underscores, so the last 11 fields are counted
            // from the end.
            int end = limit.length();
            for (int i = 0; i < 11; i++) end = limit.lastIndexOf('_', end - 1);
            String[] fields = new String[12];
            fields[0] = limit.substring(0, end);
            System.arraycopy(data, data.length - 11, fields, 1, 11);
            data = fields;
        }
        // Fewer than 11 pieces leaves all defaults; exactly 11 is read as a form without the
        // period, which then stays -1.
        if (data.length > 10) {
            packageName = data[0];
            // An empty first field, as toString writes for a null name, maps back to null.
            if (packageName.length() == 0) packageName = null;
            enabled = data[1].equals("1");
            try {
                // Each number is parsed on its own, so a bad field keeps its default of 0 while
                // the others are still read.
                dayLimit = Integer.parseInt(data[2]);
            } catch (NumberFormatException ignored) {
            }
            try {
                monthLimit = Integer.parseInt(data[3]);
            } catch (NumberFormatException ignored) {
            }
            try {
                mondayLimit = Integer.parseInt(data[4]);
            } catch (NumberFormatException ignored) {
            }
            try {
                tuesdayLimit = Integer.parseInt(data[5]);
            } catch (NumberFormatException ignored) {
            }
            try {
                wednesdayLimit = Integer.parseInt(data[6]);
            } catch (NumberFormatException ignored) {
            }
            try {
                thursdayLimit = Integer.parseInt(data[7]);
            } catch (NumberFormatException ignored) {
            }
            try {
                fridayLimit = Integer.parseInt(data[8]);
            } catch (NumberFormatException ignored) {
            }
            try {
                saturdayLimit = Integer.parseInt(data[9]);
            } catch (NumberFormatException ignored) {
            }
            try {
                sundayLimit = Integer.parseInt(data[10]);
            } catch (NumberFormatException ignored) {
            }
            if (data.length > 11) {
                try {
                    period = Integer.parseInt(data[11]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    // day index: 1 = Monday ... 6 = Saturday, anything else = Sunday
    public int getLimit(int day) {
        switch (day) {
            case 1:
                return mondayLimit;
            case 2:
                return tuesdayLimit;
            case 3:
                return wednesdayLimit;
            case 4:
                return thursdayLimit;
            case 5:
                return fridayLimit;
            case 6:
                return saturdayLimit;
            default:
                return sundayLimit;
        }
    }

    /**
     * Builds text with a daily entry, then a monthly one, then each weekday that has a limit,
     * joined by commas; the first entry starts capitalized and later ones are lowercased.
     * Durations are formatted from minutes times 60000 milliseconds.
     */
    public String getSummary(Context ctx) {
        String summary = "";
        boolean first = true;
        if (dayLimit > 0) {
            StringBuilder builder = new StringBuilder("");
            StringUtils.appendString(ctx, R.string.interval_daily, builder, " ");
            summary = builder.append(SizeFormatter.formatDuration(dayLimit * 60000)).toString();
            first = false;
        }
        if (monthLimit > 0) {
            if (summary.length() != 0) summary += ", ";
            if (first) {
                summary = StringBuild.concat(ListUtil.builder(summary).append(ctx.getString(R.string.interval_monthly)).toString(), " ").toString();
            } else {
                summary = StringBuild.concat(ListUtil.builder(summary).append(ctx.getString(R.string.interval_monthly).toLowerCase()).toString(), " ").toString();
            }
            summary += SizeFormatter.formatDuration(monthLimit * 60000);
            first = false;
        }

        SimpleDateFormat day_fmt = new SimpleDateFormat("EEEE");
        // Index 0 maps to Sunday both in getLimit, through its default case, and in Calendar,
        // whose DAY_OF_WEEK 1 is Sunday; index 1 is Monday in both, so day names and limits stay
        // aligned.
        for (int i = 0; i < 7; i++) {
            int t = getLimit(i);
            if (t == 0) continue;
            if (summary.length() != 0) summary += ", ";
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_WEEK, i + 1);
            String day = day_fmt.format(cal.getTime());
            if (first) {
                summary = StringBuild.concat(ListUtil.builder(summary).append(day.substring(0, 1).toUpperCase()).append(day.substring(1)).toString(), " ").toString();
            } else {
                summary = StringBuild.concat(ListUtil.builder(summary).append(day.toLowerCase()).toString(), " ").toString();
            }
            summary += SizeFormatter.formatDuration(t * 60000);
            first = false;
        }
        // When nothing was appended, the summary falls back to the no-limit text.
        if (summary.length() == 0) summary = ctx.getString(R.string.no_limit);
        return summary;
    }

    /**
     * Enabled state and period are not considered; any nonzero limit, even a negative one, counts.
     */
    public boolean hasLimit() {
        return dayLimit != 0 || monthLimit != 0 ||
            mondayLimit != 0 || tuesdayLimit != 0 || thursdayLimit != 0 ||
            wednesdayLimit != 0 || fridayLimit != 0 || saturdayLimit != 0 ||
            sundayLimit != 0;
    }

    /**
     * Uses the same day index mapping as getLimit; any index other than 1 to 6 writes the Sunday
     * limit.
     */
    public void setLimit(int day, int value) {
        switch (day) {
            case 1:
                mondayLimit = value;
                return;
            case 2:
                tuesdayLimit = value;
                return;
            case 3:
                wednesdayLimit = value;
                return;
            case 4:
                thursdayLimit = value;
                return;
            case 5:
                fridayLimit = value;
                return;
            case 6:
                saturdayLimit = value;
                return;
            default:
                sundayLimit = value;
        }
    }

    @Override
    public String toString() {
        return "" + (packageName == null ? "" : packageName) + "_" +
                (enabled ? 1 : 0) + "_" + dayLimit + "_" + monthLimit + "_" +
                mondayLimit + "_" + tuesdayLimit + "_" + wednesdayLimit +
                "_" + thursdayLimit + "_" + fridayLimit + "_" + saturdayLimit +
                "_" + sundayLimit + "_" + period;
    }
}
