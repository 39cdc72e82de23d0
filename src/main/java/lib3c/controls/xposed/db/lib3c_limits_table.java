/*
 * Reads and writes apps_limits rows through the locked database helper built on the limits
 * database spec. Writes are upserts keyed by package and period, deletes take a package and period
 * or a whole period, and reads map each row's columns onto a lib3c_limit. Failures in writes and
 * deletes are logged and swallowed rather than thrown, so callers get no signal of a failed write.
 */
package lib3c.controls.xposed.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.core.StringUtils;

import java.util.ArrayList;

import lib3c.db.LockedDatabase;

public class lib3c_limits_table extends LockedDatabase {

    /**
     * Limits DB helper stricto sensu
     *
     * @param context the context
     */
    public lib3c_limits_table(Context context) {
        super(context, new lib3c_limits_db());
    }

    /**
     * The row is keyed by pkgName rather than limit.packageName, with the period taken from the
     * limit.
     */
    public void setLimit(String pkgName, lib3c_limit limit) {
        try {
            ContentValues values = new ContentValues();
            values.put("package", pkgName);
            values.put("period", limit.period);
            values.put("enabled", limit.enabled ? 1 : 0);
            values.put("day_limit", limit.dayLimit);
            values.put("month_limit", limit.monthLimit);
            values.put("monday_limit", limit.mondayLimit);
            values.put("tuesday_limit", limit.tuesdayLimit);
            values.put("wednesday_limit", limit.wednesdayLimit);
            values.put("thursday_limit", limit.thursdayLimit);
            values.put("friday_limit", limit.fridayLimit);
            values.put("saturday_limit", limit.saturdayLimit);
            values.put("sunday_limit", limit.sundayLimit);
            // Update first and insert only when no row matched, so a package keeps at most one row
            // per period; e.g. saving period 3 twice rewrites the same row.
            int count = getDB().update("apps_limits", values, "package = ? and period = " + limit.period, new String[]{String.valueOf(pkgName)});
            if (count == 0) {
                getDB().insert("apps_limits", null, values);
            }
        } catch (Exception e) {
            // Any exception, including one from getDB, is logged with its stack trace and the call
            // returns normally.
            Log.e("3c.xposed", "Failed to update limit on package " + pkgName, e);
        }
    }

    /**
     * Removes the single row for this package and period; other periods of the same package stay.
     */
    public void deleteLimit(String pkgName, int period) {
        try {
            getDB().delete("apps_limits", "package = ? and period = " + period, new String[]{String.valueOf(pkgName)});
        } catch (Exception e) {
            Log.e("3c.xposed", "Failed to delete limit for package " + pkgName);
        }
    }

    /**
     * Removes the limits of every package in one period, such as -1 for limits without a period.
     */
    public void deleteLimits(int period) {
        try {
            getDB().delete("apps_limits", "period = " + period, null);
        } catch (Exception e) {
            Log.e("3c.xposed", "Failed to delete limits for period " + period);
        }
    }

    @SuppressLint("Range")
    public lib3c_limit getFirstLimit(String pkgName) {
        lib3c_limit limit = null;
        Cursor cursor = getDB().query("apps_limits", null, "package = ?", new String[]{String.valueOf(pkgName)}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                limit = new lib3c_limit();
                limit.packageName = cursor.getString(cursor.getColumnIndex("package"));
                limit.period = cursor.getInt(cursor.getColumnIndex("period"));
                limit.enabled = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
                limit.dayLimit = cursor.getInt(cursor.getColumnIndex("day_limit"));
                limit.monthLimit = cursor.getInt(cursor.getColumnIndex("month_limit"));
                limit.mondayLimit = cursor.getInt(cursor.getColumnIndex("monday_limit"));
                limit.tuesdayLimit = cursor.getInt(cursor.getColumnIndex("tuesday_limit"));
                limit.wednesdayLimit = cursor.getInt(cursor.getColumnIndex("wednesday_limit"));
                limit.thursdayLimit = cursor.getInt(cursor.getColumnIndex("thursday_limit"));
                limit.fridayLimit = cursor.getInt(cursor.getColumnIndex("friday_limit"));
                limit.saturdayLimit = cursor.getInt(cursor.getColumnIndex("saturday_limit"));
                limit.sundayLimit = cursor.getInt(cursor.getColumnIndex("sunday_limit"));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return limit;
    }

    /**
     * Uses -1, the period value of limits that belong to no period.
     */
    public ArrayList<lib3c_limit> getLimits() {
        return getLimits(-1);
    }

    @SuppressLint("Range")
    public ArrayList<lib3c_limit> getLimits(int period) {
        // Returns an empty list, never null, when no rows match or the cursor is null.
        ArrayList<lib3c_limit> pkgList = new ArrayList<>();
        Cursor cursor = getDB().query("apps_limits", null, StringUtils.concat(period, "period = "), null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    lib3c_limit limit = new lib3c_limit();
                    limit.packageName = cursor.getString(cursor.getColumnIndex("package"));
                    // As in getFirstLimit, the period is read back, so rows of different periods
                    // stay distinct.
                    limit.period = cursor.getInt(cursor.getColumnIndex("period"));
                    // Only the value 1 counts as enabled.
                    limit.enabled = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
                    limit.dayLimit = cursor.getInt(cursor.getColumnIndex("day_limit"));
                    limit.monthLimit = cursor.getInt(cursor.getColumnIndex("month_limit"));
                    limit.mondayLimit = cursor.getInt(cursor.getColumnIndex("monday_limit"));
                    limit.tuesdayLimit = cursor.getInt(cursor.getColumnIndex("tuesday_limit"));
                    limit.wednesdayLimit = cursor.getInt(cursor.getColumnIndex("wednesday_limit"));
                    limit.thursdayLimit = cursor.getInt(cursor.getColumnIndex("thursday_limit"));
                    limit.fridayLimit = cursor.getInt(cursor.getColumnIndex("friday_limit"));
                    limit.saturdayLimit = cursor.getInt(cursor.getColumnIndex("saturday_limit"));
                    limit.sundayLimit = cursor.getInt(cursor.getColumnIndex("sunday_limit"));
                    pkgList.add(limit);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return pkgList;
    }
}
