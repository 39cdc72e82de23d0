/*
 * Manages rows of the periods table in the limits database and joins them with apps_limits. Each
 * period read back has its start and end moved into the current year, so a stored range repeats
 * every year. getLimitAppsPeriods groups enabled limits by period, and the package-list methods
 * flatten those groups into distinct package names.
 */
package lib3c.controls.xposed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lib3c.db.LockedDatabase;

public class lib3c_periods_table extends LockedDatabase {

    /**
     * Limits DB helper stricto sensu
     *
     * @param context the context
     */
    public lib3c_periods_table(Context context) {
        super(context, new lib3c_limits_db());
    }

    private void adjustPeriod(lib3c_period period) {
        // Date.getYear and setYear both count from 1900, so copying the current value keeps month,
        // day and time while replacing only the year.
        int year = new Date().getYear();
        //noinspection deprecation
        Date start = new Date(period.start);
        //noinspection deprecation
        Date end = new Date(period.end);
        //noinspection deprecation
        start.setYear(year);
        //noinspection deprecation
        end.setYear(year);
        period.start = start.getTime();
        period.end = end.getTime();
    }

    public boolean insertPeriod(lib3c_period period) {
        return insertPeriod(period.id, period.name, period.start, period.end);
    }

    /**
     * Updates the row with this id, otherwise inserts a new one; the insert leaves out id, so a
     * new row gets the next autoincrement id rather than the one passed.
     */
    public boolean insertPeriod(int id, String name, long start, long end) {
        long count = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("start", start);
            values.put("end", end);

            count = getDB().update("periods", values, "id = " + id, null);
            if (count == 0) {
                count = getDB().insert("periods", null, values);
            }
        } catch (Exception e) {
          Log.e("3c.xposed", "Failed to update/insert period " + id, e);
          return false;
        }
        // SQLiteDatabase.insert returns -1 on failure, so the result is false in that case or
        // after an exception; an update count of 0 or more counts as success.
        return count >= 0;
    }

    public void deletePeriod(int id) {
        try {
            getDB().delete("periods", "id = " + id, null);
        } catch (Exception e) {
            Log.e("3c.xposed", "Failed to delete period " + id);
        }
    }

    /**
     * Linear search over all periods; the match is adjusted again, which leaves an already
     * adjusted period unchanged.
     */
    public lib3c_period getPeriod(int id) {
        for (lib3c_period period : getPeriods()) {
            if (period.id == id) {
                adjustPeriod(period);
                return period;
            }
        }
        return null;
    }

    public ArrayList<lib3c_period> getPeriods() {
        ArrayList<lib3c_period> items = new ArrayList<>();
        Cursor cursor = getDB().query("periods", null, null, null,  null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    lib3c_period item = new lib3c_period();
                    item.id = cursor.getInt(cursor.getColumnIndex("id"));
                    item.name = cursor.getString(cursor.getColumnIndex("name"));
                    item.start = cursor.getLong(cursor.getColumnIndex("start"));
                    item.end = cursor.getLong(cursor.getColumnIndex("end"));
                    adjustPeriod(item);
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    public HashMap<lib3c_period, HashMap<String, lib3c_limit>> getLimitAppsPeriods() {
        HashMap<lib3c_period, HashMap<String, lib3c_limit>> pkgMap = new HashMap<>();
        lib3c_limits_table limit_db = new lib3c_limits_table(context);
        ArrayList<lib3c_period> periods = getPeriods();

        // null stands for limits without a period
        periods.add(null);
        for (lib3c_period period : periods) {
            HashMap<String, lib3c_limit> limits = new HashMap<>();
            pkgMap.put(period, limits);

            // Rows are rechecked against the period, so a limit lands only under its own period,
            // and disabled limits are left out; within one period a package maps to its single
            // limit.
            for (lib3c_limit limit : limit_db.getLimits(period != null ? period.id : -1)) {
                if ((period == null && limit.period == -1) || (period != null && limit.period == period.id)) {
                    if (limit.enabled)
                        limits.put(limit.packageName, limit);
                }
            }
        }
        // The limits helper opened above is closed once all periods are read.
        limit_db.close();
        return pkgMap;
    }

    /**
     * Names are collected in the map's iteration order and deduplicated with contains, so a
     * package limited in several periods appears once.
     */
    public ArrayList<String> getAllPackageList() {
        ArrayList<String> list = new ArrayList<>();
        HashMap<lib3c_period, HashMap<String, lib3c_limit>> periods = getLimitAppsPeriods();

        for (lib3c_period period : periods.keySet()) {
            for (String name : periods.get(period).keySet()) {
                if (!list.contains(name)) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    public String[] getAllPackageNames() {
        ArrayList<String> list = getAllPackageList();
        return list.toArray(new String[0]);
    }
}
