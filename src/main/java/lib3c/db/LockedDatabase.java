package lib3c.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import app.core.BackgroundTask3;
import app.core.DbSpec;
import app.core.SQLiteHelper;

import java.util.HashMap;

import lib3c.lib3c_root;

/**
 * Abstract class to control SQLite databases, with automatic init and close on first and last usage
 */
public abstract class LockedDatabase {

    public final static Object lock = new Object();

    public boolean isOpen;
    public DbSpec dbSpec;
    public SQLiteHelper helper;

    public Exception leak_trace;

    public final Context context;
    public static final HashMap lock_counts = new HashMap();
    public static final HashMap open_dbs = new HashMap();

    /**
     * Create a locked database from an existing SQLDatabase.
     * This prevents automatically closing the DB.
     */
    public LockedDatabase(Context context, SQLiteDatabase db) {
        if (context != null) this.context = context.getApplicationContext();
        else this.context = null;
        synchronized (lock) {
            open_dbs.put(getDbName(), db);
            int lock_count = Math.max(getLockCount(), 0);
            lock_counts.put(getDbName(), lock_count + 1);
        }
    }

    /**
     * Takes a lock on the database described by the spec, opening it on first use.
     *
     * @param context The Android context to use
     */
    public LockedDatabase(Context context, DbSpec dbSpec) {
        this.context = context.getApplicationContext();
        this.dbSpec = dbSpec;

        leak_trace = new Exception("Process has leaked " + getClass().getName());
        synchronized (lock) {
            int lock_count = Math.max(getLockCount(), 0);
            lock_counts.put(getDbName(), lock_count + 1);
            if (lock_count == 0) {
                openDatabase();
            }
            isOpen = true;
        }
    }

    public final String getDbName() {
        if (dbSpec != null) {
            return dbSpec.getName();
        } else {
            return null;
        }
    }

    public final void openDatabase() {
        if (helper == null) helper = new SQLiteHelper(context, dbSpec);

        try {
            // Get an instance of the DB
            if (open_dbs.get(getDbName()) == null) {
                // Open it
                SQLiteDatabase db = helper.getWritableDatabase();
                open_dbs.put(getDbName(), db);

                // Check the database is truly open
                if (db.isReadOnly()) {
                    Log.e("3c.db", "DB is READ-ONLY, attempting to repair");

                    db.close();

                    // Try to repair the database
                    int owner_uid = context.getApplicationInfo().uid;
                    String data_dir = context.getApplicationInfo().dataDir;
                    lib3c_root.rootChownIds(owner_uid, owner_uid, data_dir, lib3c_root.ensureRootAccess(), true);
                    lib3c_root.rootChmod(lib3c_root.ensureRootAccess(), true, "755", data_dir);

                    // And try one last time
                    db = helper.getWritableDatabase();
                    open_dbs.put(getDbName(), db);
                    if (db.isReadOnly()) {
                        Log.e("3c.db", "Can't open WRITABLE DB");
                    }
                } else if (!db.isOpen()) {
                    Log.e("3c.db", "DB is NOT actually opened, attempting again in 1 second");
                    db.close();
                    open_dbs.remove(getDbName());

                    // Failsafe
                    SystemClock.sleep(500);
                    openDatabase();
                    return;
                }

                // Perform post-open initializations
                dbSpec.onOpen(db);
            }
        } catch (Exception ex) {
            Log.e("3c.db", "Can't open DB", ex);
        }
    }

    /**
     * Releases this instance's lock on the database. When no locks are left, the database
     * and its helper are closed.
     */
    public void close() {
        if (isOpen) {
            // Mark as properly closed
            leak_trace = null;

            isOpen = false;

            synchronized(lock) {
                int lock_count = getLockCount();
                if (lock_count > 0) lock_count--;
                lock_counts.put(getDbName(), lock_count);
                if (lock_count == 0) {
                    SQLiteDatabase db = (SQLiteDatabase) open_dbs.remove(getDbName());
                    if (db != null) {
                        db.close();
                    }
                    if (helper != null) {
                        helper.close();
                        helper = null;
                        dbSpec = null;
                    }
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if ((leak_trace != null || isOpen) && !getClass().getSimpleName().equals("lib3c_shared_prefs")) {
            Log.w("3c.db", getClass().getName() + ".close() was never called to clean-up resources", leak_trace);
            new BackgroundTask3(6, this);
        }
    }

    public SQLiteDatabase getDB() {
        synchronized (lock) {
            if (open_dbs.get(getDbName()) == null) {
                Exception ex = new Exception("DB is NULL or closed");
                Log.e("3c.db", "Error DB is NULL, lock_count = " + lock_counts.get(getDbName()), ex);

                // Try to repair
                openDatabase();
            }

            return (SQLiteDatabase) open_dbs.get(getDbName());
        }
    }

    public int getLockCount() {
        Integer lock_count = (Integer) lock_counts.get(getDbName());
        return lock_count == null ? -1 : lock_count;
    }

}
