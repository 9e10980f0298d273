/*
 * Answers one of two questions about a single transport context, chosen by kind: whether any event
 * is stored for it, or which events are stored for it. Both paths reach the database through the
 * owner's eventDatabase, cast to EventDatabase, and run inside a transaction.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventQueryTask implements Job {

  // 0 checks whether the context has stored events, otherwise loads them.
  public final int kind;
  public final ConfigStore owner;
  public final TransportContext request;

  public EventQueryTask(ConfigStore owner, TransportContext transportContext, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.request = transportContext;
  }

  @Override
  public final Object execute() {
    // This path opens its own transaction. It marks it successful only after the lookup completes,
    // and the finally block ends it on every path.
    switch (kind) {
      case 0:
        TransportContext backendNameContext = this.request;
        EventDatabase databaseHandler = (EventDatabase) this.owner.eventDatabase;
        SQLiteDatabase database = databaseHandler.getDatabase();
        database.beginTransaction();
        Boolean hasEvents;
        try {
          Long contextId = EventDatabase.findContextId(database, backendNameContext);
          // A context without a stored id cannot own events, so the answer is false without
          // touching the events table.
          if (contextId == null) {
            hasEvents = false;
          } else {
            SQLiteDatabase queryDatabase = databaseHandler.getDatabase();
            String[] selectionArgs = new String[]{contextId.toString()};
            Cursor cursor = queryDatabase
              .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", selectionArgs);
            try {
              // LIMIT 1 means the cursor yields at most one row, so moveToNext is true exactly
              // when at least one event exists.
              hasEvents = cursor.moveToNext();
            } finally {
              cursor.close();
            }
          }
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return hasEvents;
      default:
        backendNameContext = this.request;
        databaseHandler = (EventDatabase) this.owner.eventDatabase;
        // WrappedTask kind 8 carries the handler and context; its apply method casts them back and
        // returns the loaded event list.
        Iterable<PersistedEvent> result = (Iterable) databaseHandler
         .runInTransaction(new WrappedTask(8, databaseHandler, backendNameContext));
        return result;
    }
  }
}
