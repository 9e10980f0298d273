/*
 * Holds either a delayed task for a scheduler or a retry step over stored events, with the same
 * four fields serving both. In the scheduling form, schedule wraps the Runnable or Callable with
 * the completer and submits it to the holder's executor after delay in the given TimeUnit. In the
 * event form, runTransaction raises the attempt count of the given event ids, records and deletes
 * events that reach 16 attempts, then schedules the next ScheduledEvent at clock time plus delay.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RetryTask implements Schedulable, Transaction {

    // Selects what schedule runs: 0 a Runnable, any other value a Callable.
    public final int mode;
    public final Object holder;
    public final Object items;
    public final Object unit;
    public final long delay;

    public RetryTask(SchedulerHolder schedulerHolder, Object task, long delay, TimeUnit timeUnit, int mode) {
        this.mode = mode;
        this.holder = schedulerHolder;
        this.items = task;
        this.delay = delay;
        this.unit = timeUnit;
    }

    /**
     * In this form, holder is the ConfigStore, items the event ids and unit the RetryPolicy.
     */
    public RetryTask(ConfigStore configStore, Iterable iterable, RetryPolicy retryPolicy, long delay) {
        this.mode = 2;
        this.holder = configStore;
        this.items = iterable;
        this.unit = retryPolicy;
        this.delay = delay;
    }

    @Override
    public Object runTransaction() {
        ConfigStore configStore = (ConfigStore) this.holder;
        Iterable iterable = (Iterable) this.items;
        RetryPolicy retryPolicy = (RetryPolicy) this.unit;
        EventStore eventStore = (EventStore) configStore.eventStore;
        // Throws NullPointerException before any database work if the event store is null.
        eventStore.getClass();
        // An empty id list skips the database, but the next event is still scheduled.
        if (iterable.iterator().hasNext()) {
            String join = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventStore.buildPlaceholders(iterable);
            SQLiteDatabase database = eventStore.getDatabase();
            database.beginTransaction();
            try {
                SQLiteStatement compileStatement = database.compileStatement(join);
                compileStatement.execute();
                // Counts per transport are read before the DELETE, so each purged event is
                // reported as MAX_RETRIES_REACHED; an event at 15 attempts reaches 16 in this run
                // and is counted, then removed.
                Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        int i = rawQuery.getInt(0);
                        String string = rawQuery.getString(1);
                        eventStore.recordFailure(i, FailureReason.MAX_RETRIES_REACHED, string);
                    }
                    rawQuery.close();
                    SQLiteStatement compileStatement2 = database.compileStatement("DELETE FROM events WHERE num_attempts >= 16");
                    compileStatement2.execute();
                    // Reached only when every step succeeded; on any exception endTransaction
                    // rolls back the increment and the delete together.
                    database.setTransactionSuccessful();
                } catch (Throwable th) {
                    rawQuery.close();
                    throw th;
                }
            } finally {
                database.endTransaction();
            }
        }
        // With the clock at 10000 and delay 5000, the next event is scheduled at 15000 in the
        // clock's units.
        long now = configStore.clock.now() + this.delay;
        eventStore.scheduleNext(new ScheduledEvent(now, (RetryPolicy) this.unit));
        return null;
    }

    @Override
    public ScheduledFuture schedule(TaskCompleter completer) {
        switch (this.mode) {
            case 0: {
                SchedulerHolder schedulerHolder = (SchedulerHolder) this.holder;
                return schedulerHolder.executor.schedule(new ScheduledRunnable(schedulerHolder, (Runnable) this.items, completer, 1), this.delay, (TimeUnit) this.unit);
            }
            default: {
                SchedulerHolder schedulerHolder2 = (SchedulerHolder) this.holder;
                return schedulerHolder2.executor.schedule(new ScheduledCallable(schedulerHolder2, (Callable) this.items, completer), this.delay, (TimeUnit) this.unit);
            }
        }
    }
}
