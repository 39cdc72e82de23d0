/*
 * Reads and writes app settings held in the Android database that getDB() returns from
 * LockedDatabase. The tables are app_settings, schedule, backup_settings, boot_apps, watch,
 * profile and search_history. In app_settings an integer type column tells the row kinds apart:
 * favourite lookups use 2, add/removePackage 3, deleteFavoritesOfType4 4 and the relink methods 5.
 * Most methods catch and log database exceptions, so a failure shows up as an empty result, null
 * or false. Schedules keep their row id in ScheduleTask.lastRunTime, which addSchedule fills and
 * delete/update key on.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import lib3c.db.LockedDatabase;

/**
 * A database holding this app's settings such as favorites, schedules,
 * backup settings, boot apps and profiles
 *
 */
public final class SettingsDatabase extends LockedDatabase
{
    /**
     * Create the database layer
     *
     * @param context The application or activity context
     * @param mode    Selects which database schema to use
     */
    public SettingsDatabase(Context context, int mode) {
        // Maps mode to the CacheConfig value: 1→13, 3→17, 5→18, 6→19, 7→21. Any other mode, 2 and
        // 4 included, gives 12.
        super(context, new CacheConfig(
                mode == 1 ? 13 :
                mode == 3 ? 17 :
                mode == 5 ? 18 :
                mode == 6 ? 19 :
                mode == 7 ? 21 :
                        12
        ));
    }

    /**
     * Passes a ready DbSpec straight to the base class, with no mode mapping.
     */
    public SettingsDatabase(Context context, DbSpec dbSpec) {
        super(context, dbSpec);
    }

    public void addFavorite(String packageName, String search) {
        // A search with spaces is split on single spaces and each piece is stored by a recursive
        // call, so "foo bar" gives rows named foo and bar. A leading or double space gives an
        // empty piece, which is stored as its own row.
        if (search != null && search.contains(" ")) {
            String[] googles = search.split(" ");

            for (String google : googles) {
                addFavorite(packageName, google);
            }
        } else {
            // A null search is stored as a null name, which deleteFavorite matches through its
            // "name is null" branch.
            ContentValues values = new ContentValues();
            values.put("package", packageName);
            values.put("name", search);
            values.put("type", 2);

            // Inserting Row
            try {
                getDB().insert("app_settings", null, values);
            } catch (Exception e) {
                // The caller gets no signal that the insert failed; the error is only logged.
                Log.e("3c.apps", "Failed to store fav", e);
            }
        }
    }

    /**
     * Relink markers are type 5 rows with an empty name. hasRelink only checks that at least one
     * exists.
     */
    public void addRelink(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("name", "");
        values.put("type", 5);

        // Inserting Row
        try {
            getDB().insert("app_settings", null, values);
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to store relink", e);
        }
    }

    public void clearRelinks(String packageName) {
        // Deleting Row
        try {
            // Removes every type 5 row for the package in one statement, however many addRelink
            // calls stored.
            getDB().delete("app_settings", "package=? AND type='5'", new String[]{String.valueOf(packageName)});
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to delete fav", e);
        }
    }

    // Type 3 rows: packages linked to their Play Store updates
    public void addPackage(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("name", "");
        values.put("type", 3);
        try {
            getDB().insert("app_settings", null, values);
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to store link", e);
        }
    }

    /**
     * Removes every type 3 row for the package.
     */
    public void removePackage(String packageName) {
        try {
            getDB().delete("app_settings", "package=? AND type=3", new String[]{packageName});
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to delete link", e);
        }
    }

    public void deleteFavorite(String packageName, String search) {
        // Deleting Row
        try {
            // SQL '=' never matches NULL, so a null search needs its own "is null" clause. Neither
            // branch filters on type, so matching rows of any type are deleted.
            if (search == null) {
                getDB().delete("app_settings", "package=? AND name is null", new String[]{String.valueOf(packageName)});
            } else {
                getDB().delete("app_settings", "package=? AND name=?", new String[]{String.valueOf(packageName), search});
            }
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to delete fav", e);
        }
    }

    public void deleteFavoritesOfType4(String packageName) {
        // Deleting Row
        try {
            getDB().delete("app_settings", "package=? AND type='4'", new String[]{String.valueOf(packageName)});
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to delete fav", e);
        }
    }

    /**
     * Returns the names of the package's type 2 rows in cursor order. It returns an empty array
     * when the query fails or finds nothing.
     */
    public String[] getFavorites(String packageName) {
        ArrayList<String> ret = new ArrayList<>();

        Cursor cursor = null;

        // Load from DB
        try {
            cursor = getDB().query("app_settings",
                    new String[]{"name"}, "package=? AND type=2", new String[]{String.valueOf(packageName)}, null, null, null);
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to load apps settings", e);
        }

        if (cursor != null) {
            cursor.moveToFirst();
            // The loop is bounded by getCount, so zero rows read nothing even though moveToFirst's
            // result is ignored.
            int count = cursor.getCount();

            for (int i = 0; i < count; i++) {
                ret.add(cursor.getString(0));
                cursor.moveToNext();
            }

            cursor.close();
        }

        return ret.toArray(new String[0]);
    }

    public boolean hasRelink(String packageName) {
        Cursor cursor = null;

        // Load from DB
        try {
            cursor = getDB().query("app_settings",
                    new String[]{"name"}, "package=? AND type=5", new String[]{String.valueOf(packageName)}, null, null, null);

            // The finally block closes the cursor on this early return as well as on the false
            // path.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                return true;
            }
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to load apps settings", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /*
     * TASKER/SCHEDULE HANDLING
     */

    public ScheduleTask getTaskerSchedule() {
        // getSchedules puts the tasker schedule at index 0, so the loop stops at the first element
        // when one exists. It returns null when none does.
        ArrayList<ScheduleTask> schedules =  getSchedules();
        int n = schedules.size();

        for (int i = 0; i < n; i++) {
            ScheduleTask schedule = schedules.get(i);

            // repeat type 5 marks the tasker schedule
            if (schedule.repeatType == 5) {
                return schedule;
            }
        }

        return null;
    }

    public ScheduleTask getNextSchedule() {
        ArrayList<ScheduleTask> schedules =  getSchedules();
        // When this flag is false, only the first eligible schedule is looked at; later ones never
        // compete.
        boolean multiSchedules = BillingManager.e(context, BillingManager.b().getMultiSchedules());
        Date nextDate = new Date();
        ScheduleTask result = null;
        int n = schedules.size();

        for (int i = 0; i < n; i++) {
            ScheduleTask schedule = schedules.get(i);

            // Eligible means enabled and with repeatType neither 1 nor 5.
            if (schedule.repeatType != 1 && schedule.enabled && schedule.repeatType != 5) {
                // The first eligible schedule is always taken. A later one replaces it only if its
                // next run is earlier. Example: eligible runs at 10:00 then 09:00 return the 09:00
                // schedule with multiple schedules allowed, and the 10:00 one without.
                if ((result == null) || (schedule.nextRunTime() != null && schedule.nextRunTime().before(nextDate))) {
                    nextDate = schedule.nextRunTime();
                    result = schedule;
                }
                // Only the first schedule counts without multiple schedules
                if (!multiSchedules) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Parses each schedule row's text into a ScheduleTask. If several rows have repeatType 5, only
     * the last one read is kept, and it is put first. On an exception the list collected so far is
     * returned, without the tasker entry.
     */
    public ArrayList<ScheduleTask> getSchedules() {
        ArrayList<ScheduleTask> all = new ArrayList<>();
        ScheduleTask tasker = null;

        try {
            Cursor cursor = getDB().query("schedule", null, null, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // get columns
                        ScheduleTask schedule = new ScheduleTask(cursor.getString(cursor.getColumnIndex("schedule")));
                        // lastRunTime holds the row id here; deleteSchedule and updateSchedule use
                        // it as the key.
                        schedule.lastRunTime = cursor.getLong(cursor.getColumnIndex("id"));
                        // Keep the tasker schedule apart to put it first
                        if (schedule.repeatType == 5) {
                            tasker = schedule;
                        } else {
                            all.add(schedule);
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            if (tasker != null) {
                all.add(0, tasker);
            }
        } catch (Exception ignored) {
        }

        return all;
    }

    public void storeBackupSettings(BackupFilter filter) {
        String packageName = filter.filterName;
        // This delete is outside the try, so its exceptions reach the caller, unlike the insert
        // and update below.
        getDB().delete("backup_settings", "package = ?", new String[]{String.valueOf(packageName)});

        ContentValues values = new ContentValues();
        values.put("package", filter.filterName);
        // Field-to-column pairs here must mirror loadBackupSettings. Booleans are stored as 1 or
        // 0.
        values.put("max_backups", filter.apkVersion);
        values.put("backup_apk", filter.includeApk ? 1 : 0);
        values.put("backup_data", filter.includeData ? 1 : 0);
        values.put("backup_cache", filter.includeCache ? 1 : 0);
        values.put("max_data_backups", filter.dataVersion);
        values.put("backup_extra", filter.includeStorage ? 1 : 0);
        values.put("max_extra_size", filter.storageLevel);
        values.put("extra_folder", filter.extraClassName);
        values.put("do_not_ask", filter.enabled ? 1 : 0);
        values.put("destination", filter.sortIndex);

        try {
            // An insert result of -1 falls back to updating the row for this package.
            if (getDB().insert("backup_settings", null, values) == -1) {
                getDB().update("backup_settings", values, "package = ?", new String[]{String.valueOf(filter.filterName)});
            }
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to store backup settings for " + filter.filterName, e);
        }
    }

    /**
     * Falls back in order: the package's own row, then the row stored under the empty package
     * name, then a new BackupFilter with its defaults. It never returns null.
     */
    public BackupFilter getBackupSettings(String packageName) {
        BackupFilter backupAppRec = loadBackupSettings(packageName);

        if (backupAppRec == null) {
            backupAppRec = loadBackupSettings("");
        }

        if (backupAppRec == null) {
            backupAppRec = new BackupFilter();
        }

        return backupAppRec;
    }

    /**
     * Returns null when the query fails or finds no row. Only the first matching row is read.
     */
    public BackupFilter loadBackupSettings(String packageName) {
        BackupFilter backupAppRec = null;
        Cursor cursor = null;

        // Load from DB
        try {
            cursor = getDB().query("backup_settings", null, "package=?", new String[]{String.valueOf(packageName)}, null, null, null);
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to load apps settings for " + packageName, e);
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // get columns
                backupAppRec = new BackupFilter();
                backupAppRec.filterName = packageName;
                backupAppRec.includeApk = cursor.getInt(cursor.getColumnIndex("backup_apk")) != 0;
                backupAppRec.apkVersion = cursor.getInt(cursor.getColumnIndex("max_backups"));
                backupAppRec.dataVersion = cursor.getInt(cursor.getColumnIndex("max_data_backups"));
                backupAppRec.includeData = cursor.getInt(cursor.getColumnIndex("backup_data")) != 0;
                backupAppRec.includeCache = cursor.getInt(cursor.getColumnIndex("backup_cache")) != 0;
                backupAppRec.includeStorage = cursor.getInt(cursor.getColumnIndex("backup_extra")) != 0;
                backupAppRec.storageLevel = cursor.getInt(cursor.getColumnIndex("max_extra_size"));
                backupAppRec.extraClassName = cursor.getString(cursor.getColumnIndex("extra_folder"));
                // An empty extra_folder is turned into null, so storing null or "" both load back
                // as null.
                if ((backupAppRec.extraClassName != null) && (backupAppRec.extraClassName.length() == 0)) {
                    backupAppRec.extraClassName = null;
                }
                backupAppRec.enabled = cursor.getInt(cursor.getColumnIndex("do_not_ask")) != 0;
                backupAppRec.sortIndex = cursor.getInt(cursor.getColumnIndex("destination"));
            }

            cursor.close();
        }

        return backupAppRec;
    }

    /**
     * Reads rows with front = '0'. Each entry is "package:class", such as app.x:app.x.Main, or
     * just the package when class is null. After an error it returns what was collected before it.
     */
    public ArrayList<String> getBackgroundBootApps() {
        ArrayList<String> apps = new ArrayList<>();

        try {
            Cursor cursor = getDB().query("boot_apps", null, "front = '0'", null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // get columns
                        String className = cursor.getString(cursor.getColumnIndex("class"));
                        String packageName = cursor.getString(cursor.getColumnIndex("package"));
                        if (className != null) {
                            apps.add(packageName + ":" + className);
                        } else {
                            apps.add(packageName);
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to get background boot apps");
        }

        return apps;
    }

    /**
     * Same as getBackgroundBootApps but for rows with front = '1'.
     */
    public ArrayList<String> getFrontBootApps() {
        ArrayList<String> apps = new ArrayList<>();

        try {
            Cursor cursor = getDB().query("boot_apps", null, "front = '1'", null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // get columns
                        String className = cursor.getString(cursor.getColumnIndex("class"));
                        String packageName = cursor.getString(cursor.getColumnIndex("package"));
                        if (className != null) {
                            apps.add(packageName + ":" + className);
                        } else {
                            apps.add(packageName);
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to get front boot apps");
        }

        return apps;
    }

    public void addSchedule(ScheduleTask schedule) {
        try {
            ContentValues values = new ContentValues();
            values.put("schedule", schedule.toString());

            // The insert result becomes the row id used later. If insert throws, lastRunTime keeps
            // its old value.
            schedule.lastRunTime = getDB().insert("schedule", null, values);
        } catch (Exception e) {
            Log.e("3c.tasker", "Failed to add schedule " + schedule, e);
        }
    }

    public void deleteSchedule(ScheduleTask schedule) {
        try {
            // Deletes by the row id kept in lastRunTime.
            getDB().delete("schedule", "id = ?", new String[]{String.valueOf(schedule.lastRunTime)});
        } catch (Exception e) {
            Log.e("3c.tasker", "Failed to delete schedule " + schedule);
        }
    }

    public void updateSchedule(ScheduleTask schedule) {
        // A lastRunTime of -1 marks a schedule not yet stored, so it is inserted instead of
        // updated.
        if (schedule.lastRunTime == -1) {
            addSchedule(schedule);
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("schedule", schedule.toString());

                getDB().update("schedule", values, "id = ?", new String[]{String.valueOf(schedule.lastRunTime)});
            } catch (Exception e) {
                Log.w("3c.tasker", "Failed to update schedule " + schedule);
                // Update failed, delete and add back
                deleteSchedule(schedule);
                addSchedule(schedule);
            }
        }
    }

    public void updateWatchTrigger(long id, Date trigger) {
        if (id != -1) {
            try {
                ContentValues values = new ContentValues();
                // Stored in whole seconds, so a trigger of 90,500 ms is saved as 90. A null
                // trigger throws inside the try and is logged.
                values.put("last_trigger", trigger.getTime() / 1000);
                getDB().update("watch", values, "id = ?", new String[]{String.valueOf(id)});
            } catch (Exception e) {
                Log.w("3c.watcher", "Failed to update watch " + id + " trigger " + trigger, e);
            }
        }
    }

    /*
     * PROFILE RELATED
     */

    public ProfileRecord getBootProfile() {
        ProfileRecord profile = null;
        try {
            Cursor cursor = getDB().query("profile", null, "type <> '0'", null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        long enabled = cursor.getLong(1);
                        if ((enabled & 1L) != 0) {
                            profile = new ProfileRecord(cursor.getString(2));
                            profile.id = cursor.getLong(0);
                            profile.flags = enabled;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.w("3c.profiles", "Failed to get boot profile " + profile, e);
        }
        return profile;
    }

    /**
     * Looks up one profile by id using the same column positions. It returns null if the id is
     * absent or the query fails.
     */
    public ProfileRecord getProfile(long record) {
        ProfileRecord profile = null;
        try {
            Cursor cursor = getDB().query("profile", null, "id = ?", new String[]{String.valueOf(record)}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    profile = new ProfileRecord(cursor.getString(2));
                    profile.id = cursor.getLong(0);
                    profile.flags = cursor.getLong(1);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.w("3c.profiles", "Failed to get profile " + record, e);
        }
        return profile;
    }

    /**
     * Returns false when the group already has this exact string. Otherwise it inserts and returns
     * true, even if the insert fails. If the existence check itself fails, the insert is still
     * attempted.
     */
    public boolean addSearchString(String group, String search_string) {
        boolean exist = false;
        try {
            Cursor cursor = getDB().query("search_history", new String[]{"_id", "search_string"}, "group_id = ? and search_string = ?", new String[]{group, search_string}, null, null, null);
            if (cursor != null) {
                exist = cursor.getCount() != 0;
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("3c.ui.utils", StringUtils.l("Can't check history for group ", group, " / ", search_string), e);
        }
        if (exist) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("group_id", group);
        values.put("search_string", search_string);

        try {
            getDB().insert("search_history", null, values);
        } catch (Exception e) {
            Log.w("3c.ui.utils", StringUtils.l("Failed to store search string ", group, " / ", search_string), e);
        }
        return true;
    }

    public Cursor getSearchHistory(String group) {
        Cursor cursor = null;
        try {
            // In LIKE, '%%' matches any non-null text, so this filters only on group. Rows come
            // newest first by _id. The caller owns the returned cursor and must close it, and gets
            // null on failure.
            cursor = getDB().query("search_history", new String[]{"_id", "search_string"}, "group_id = ? and search_string like '%%'", new String[]{String.valueOf(group)}, null, null, "_id DESC");
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Can't load history for group " + group, e);
        }
        return cursor;
    }
}
