/*
 * Lets callers use one compiled statement one at a time. acquire claims it by flipping inUse from
 * false to true and compiles createSql lazily; a caller that finds it taken gets a freshly
 * compiled statement instead. release clears inUse only when handed the shared statement, so extra
 * statements never free the slot.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SqlStatementHolder {
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public final RoomDatabase database;
    public volatile SupportSQLiteStatement statement;

    public abstract String createSql();

    public SqlStatementHolder(RoomDatabase database) {
        this.database = database;
    }

    public final SupportSQLiteStatement acquire() {
        this.database.assertNotMainThread();
        if (this.inUse.compareAndSet(false, true)) {
            if (this.statement == null) {
                this.statement = this.database.compileStatement(createSql());
            }
            return this.statement;
        }
        return this.database.compileStatement(createSql());
    }

    public final void release(SupportSQLiteStatement closableHandle) {
        if (closableHandle == this.statement) {
            this.inUse.set(false);
        }
    }
}
