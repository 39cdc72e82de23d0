package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Describes one SQLite database: its file name, schema version and the steps that create,
 * upgrade and prepare it.
 */
public interface DbSpec {
    String getName();

    int getVersion();

    void onCreate(SQLiteDatabase database);

    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    void onOpen(SQLiteDatabase database);
}
