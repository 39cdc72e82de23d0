package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Supplier;

/** SQLite store of events waiting for upload, and of counts of dropped events. */
public final class EventStore extends SQLiteOpenHelper implements TaskScheduler {
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

    public interface Clock {
        long getTime();
    }

    public final Clock clock;
    public final StoreConfig config;
    public final Supplier nameProvider;

    public EventStore(Context context, String name, Clock clock, StoreConfig config, Supplier nameProvider) {
        super(context, name, null, 1);
        this.clock = clock;
        this.config = config;
        this.nameProvider = nameProvider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, inline BOOLEAN NOT NULL DEFAULT 1, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE, PRIMARY KEY (sequence_num, event_id))");
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        ContentValues state = new ContentValues();
        state.put("last_metrics_upload_ms", clock.getTime());
        db.insert("global_log_event_state", null, state);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public Object runInTransaction(StoreFunction function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object runCriticalSection(SynchronizedAction action) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = action.execute();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    public static Long getContextId(SQLiteDatabase database, EventDestination destination) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(destination.backendName);
        args.add(String.valueOf(PriorityMapping.priorityToValue(destination.priority)));
        if (destination.extras != null) {
            selection.append(" and extras = ?");
            args.add(Base64.encodeToString(destination.extras, 0));
        } else {
            selection.append(" and extras is null");
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, selection.toString(), args.toArray(new String[0]), null, null, null);
        try {
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public ArrayList loadEvents(SQLiteDatabase database, EventDestination destination, int limit) {
        ArrayList events = new ArrayList();
        Long contextId = getContextId(database, destination);
        if (contextId == null) {
            return events;
        }
        Cursor cursor = database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit));
        try {
            new DispatchTask(6, this, events, destination).apply(cursor);
        } finally {
            cursor.close();
        }
        return events;
    }

    /** "(1,2,3)" of the ids of the given PersistedEvents. */
    public static String toIdList(Iterable events) {
        StringBuilder sb = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            sb.append(((PersistedEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        return sb.toString();
    }

    public void recordDroppedEvent(long count, DropReason reason, String logSource) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            String[] args = {logSource, Integer.toString(reason.number)};
            Cursor cursor = database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
            boolean exists;
            try {
                exists = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            if (exists) {
                database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?", new Object[]{count, logSource, reason.number});
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.number);
                values.put("events_dropped_count", count);
                database.insert("log_event_dropped", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
