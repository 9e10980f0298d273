/*
 * Keeps events in a SQLite database with tables for transport contexts, events, event metadata and
 * dropped-event counts. A context is matched by backend name, priority ordinal and Base64 extras;
 * queryEvents resolves that row id and then reads a limited number of events for it.
 * runInTransaction and markDropped each wrap their work in one transaction, so a failure rolls
 * back all of it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** The data transport's SQLite store of events by transport context, with their metadata and drop counts. */
public final class EventDatabase {
    public final EventStoreConfig config;
    private final SQLiteOpenHelper helper;

    public EventDatabase(Context context, EventStoreConfig config) {
        this.config = config;
        // Schema version 1; onCreate runs only when the database file is first created, and
        // onUpgrade does nothing.
        this.helper = new SQLiteOpenHelper(context, "com.google.android.datatransport.events", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL)");
                db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
                // The composite key allows one count row per log source and reason, which
                // markDropped relies on when it updates in place.
                db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY(log_source, reason))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        // Returns the helper's open database, creating the schema through onCreate on first use.
        return helper.getWritableDatabase();
    }

    /** "(1,2,3)" from the events' ids. */
    public static String buildIdList(Iterable events) {
        // For events with ids 4 and 9 this gives "(4,9)"; an empty iterable gives "()". Every
        // element must be a PersistedEvent.
        StringBuilder list = new StringBuilder("(");
        for (Iterator it = events.iterator(); it.hasNext(); ) {
            list.append(((PersistedEvent) it.next()).id);
            if (it.hasNext()) {
                list.append(',');
            }
        }
        return list.append(')').toString();
    }

    private static String extrasOf(TransportContext context) {
        // NO_WRAP keeps the text on one line so it compares equal to the stored extras; null
        // extras stays null and is matched by "is null" instead.
        return context.extras == null ? null : Base64.encodeToString(context.extras, Base64.NO_WRAP);
    }

    /** The row id of the context, or null when no event was stored for it. */
    public static Long findContextId(SQLiteDatabase db, TransportContext context) {
        String extras = extrasOf(context);
        // In SQL, "= ?" never matches NULL, so a context without extras needs "extras is null",
        // and the argument array leaves out its third entry to match.
        String selection = "backend_name = ? and priority = ? and " + (extras == null ? "extras is null" : "extras = ?");
        String[] args = extras == null
                ? new String[] {context.backendName, String.valueOf(context.priority.ordinal())}
                : new String[] {context.backendName, String.valueOf(context.priority.ordinal()), extras};
        Cursor cursor = db.query("transport_contexts", new String[] {"_id"}, selection, args, null, null, null);
        try {
            // Only the first matching row is used.
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Up to limit events of the context, oldest first, without their metadata. */
    public ArrayList<PersistedEvent> queryEvents(SQLiteDatabase db, TransportContext context, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        Long contextId = findContextId(db, context);
        // An unknown context has no events, so the events table is not queried.
        if (contextId == null) {
            return events;
        }
        Cursor cursor = db.query("events", new String[] {"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload"},
                "context_id = ?", new String[] {contextId.toString()}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                events.add(new PersistedEvent(cursor.getLong(0), context, new Event(cursor.getString(1),
                        cursor.getBlob(4), cursor.getLong(2), cursor.getLong(3), new HashMap<String, String>())));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** Runs the work on the database in one transaction and returns its result. */
    public Object runInTransaction(Transformer work) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = work.apply(db);
            // The transaction is marked successful only after work returns; if apply throws,
            // endTransaction rolls it back and the exception propagates.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Adds count to the events of the log source dropped for the reason. */
    public void markDropped(int count, DropReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        String[] key = {logSource, String.valueOf(reason.code)};
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
            long current;
            try {
                // -1 means no row exists yet for this log source and reason.
                current = cursor.moveToNext() ? cursor.getLong(0) : -1L;
            } finally {
                cursor.close();
            }
            // For example, a first call for ("src", CACHE_FULL) with count 3 inserts 3, and a
            // later call with count 2 updates the row to 5.
            if (current < 0) {
                ContentValues row = new ContentValues();
                row.put("log_source", logSource);
                row.put("reason", reason.code);
                row.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, row);
            } else {
                // The addition runs in SQL against the stored value, inside the same transaction
                // as the read above.
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                        new Object[] {count, logSource, reason.code});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
