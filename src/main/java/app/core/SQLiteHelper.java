package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database a DbSpec describes and hands creation and upgrades to that spec.
 */
public final class SQLiteHelper extends SQLiteOpenHelper {
    public final DbSpec dbSpec;

    public SQLiteHelper(Context context, DbSpec dbSpec) {
        super(context, dbSpec.getName(), null, dbSpec.getVersion());
        this.dbSpec = dbSpec;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dbSpec.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dbSpec.onUpgrade(db, oldVersion, newVersion);
    }
}
