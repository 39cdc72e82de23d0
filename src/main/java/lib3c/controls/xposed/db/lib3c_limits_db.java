/*
 * Describes the limits database file: its name, schema version 6, the statements that create the
 * apps_limits and periods tables, and the upgrade steps from older schemas. The upgrade blocks are
 * cumulative, so an old version runs every block whose threshold it does not exceed, in order.
 */
package lib3c.controls.xposed.db;

import android.database.sqlite.SQLiteDatabase;

import app.core.DbSpec;

public class lib3c_limits_db implements DbSpec {

    @Override
    public String getName() {
        return "lib3c_limits.db";
    }

    @Override
    public int getVersion() {
        return 6;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The composite key of package and period allows one row per package in each period.
        database.execSQL("create table apps_limits (package text, enabled integer, day_limit integer, month_limit integer, monday_limit integer, tuesday_limit integer, wednesday_limit integer, thursday_limit integer, friday_limit integer, saturday_limit integer, sunday_limit integer, period integer, primary key (package, period));");
        database.execSQL("create table periods (id integer primary key autoincrement, name text, start long, end long);");
    }

    @Override
    public void onOpen(SQLiteDatabase database) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 or below also passes the next two blocks, so periods is created here and then
        // dropped and recreated.
        if (oldVersion <= 1) {
            database.execSQL("ALTER TABLE apps_limits ADD COLUMN period INT DEFAULT -1;");
            database.execSQL("create table periods (id integer primary key autoincrement, name text, start long, end long);");
        }
        if (oldVersion <= 3) {
            database.execSQL("DROP TABLE periods;");
            database.execSQL("create table periods (id integer primary key autoincrement, name text, start long, end long);");
        }
        if (oldVersion <= 5) {
            // Recreate the table with the current schema and copy the rows over
            String s = "create table apps_limits (package text, enabled integer, day_limit integer, month_limit integer, monday_limit integer, tuesday_limit integer, wednesday_limit integer, thursday_limit integer, friday_limit integer, saturday_limit integer, sunday_limit integer, period integer, primary key (package, period));";
            // The copy relies on select * matching the new table's column order, since both tables
            // declare the same columns.
            database.execSQL(s.replace("apps_limits", "apps_limits2"));
            database.execSQL("insert into apps_limits2 select * from apps_limits");
            database.execSQL("DROP TABLE apps_limits");
            database.execSQL("ALTER TABLE apps_limits2 rename to apps_limits");
        }
    }
}
