/*
 * Keeps pending events in a local SQLite table of name, origin, parameter text and time; store
 * inserts one row per call and reset deletes them all. The helper is created only in onInitialize,
 * so getDatabase, store and reset depend on initialization having run first.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

/** The measurement client's local store of events waiting for the service: name, origin, parameters and time. */
public final class EventStore extends Component {
    static final String DATABASE = "google_app_measurement_local.db";
    private SQLiteOpenHelper helper;

    public EventStore(AppSession session) {
        super(session);
    }

    @Override
    protected boolean onInitialize() {
        // The database opens on the first getWritableDatabase call; onCreate makes the messages
        // table and onUpgrade does nothing at version 1.
        helper = new SQLiteOpenHelper(((AppSession) session).context, DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS messages (name TEXT NOT NULL, origin TEXT, params TEXT, time INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public void store(String name, String origin, Bundle params, long time) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("origin", origin);
        // Parameters are stored as the Bundle's toString text; a null Bundle stores NULL.
        values.put("params", params == null ? null : params.toString());
        values.put("time", time);
        getDatabase().insert("messages", null, values);
    }

    /** Drops every stored event. */
    public void reset() {
        getDatabase().delete("messages", null, null);
    }
}
