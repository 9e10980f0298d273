/*
 * Owns the queue table of events awaiting upload. The open helper exists only after initialize(),
 * so getDatabase, prepare and count need the component to be initialized first. prepare removes
 * rows older than 60 days, and count reports the rows left.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The measurement service's database of events waiting for upload. */
public final class UploadDatabase extends UploadComponent {
    /** Events older than this are dropped. */
    static final long MAX_AGE = 60L * 24 * 60 * 60 * 1000;
    /**
     * Null until onInitialize runs, so calling getDatabase earlier throws.
     */
    private SQLiteOpenHelper helper;

    public UploadDatabase(MeasurementManager service) {
        super(service);
    }

    @Override
    protected void onInitialize() {
        // Schema version 1 with an empty onUpgrade, so any later version change would leave the
        // existing table untouched.
        helper = new SQLiteOpenHelper(service.session.context, "google_app_measurement.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS queue (app_id TEXT NOT NULL, name TEXT NOT NULL, data BLOB, time INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Drops events too old to upload. */
    public void prepare() {
        // MAX_AGE is 60 days, or 5,184,000,000 ms, so a row is deleted when its time is more than
        // 60 days older than now in milliseconds.
        long cutoff = System.currentTimeMillis() - MAX_AGE;
        getDatabase().delete("queue", "time < ?", new String[] {String.valueOf(cutoff)});
    }

    public long count() {
        // Counts every row of the queue, whatever its app_id.
        return android.database.DatabaseUtils.queryNumEntries(getDatabase(), "queue");
    }
}
