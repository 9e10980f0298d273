/*
 * Bundles several small callbacks in one class. The int kind, together with the interface method
 * called, picks the behaviour, and first and second hold the values each branch casts to its
 * expected types. The event-store paths delete events by id, report dropped counts, and load a
 * batch of events together with their metadata. Other paths build traced components or version
 * entries from device and app info, save a messaging token, cache a fetched config, record fetch
 * outcomes, pass an intent on to SessionUtil, and drop a cached session entry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class WrappedTask implements Action, Converter, Parser, Creator, Transformer, Job {
  // Selects which of the bundled behaviours this instance carries out.
  public final int kind;
  /**
   * These are untyped captured values whose meaning depends on kind and on which method runs. For
   * apply, first is the EventDatabase and second the TransportContext.
   */
  public final Object first;
  public final Object second;

  public WrappedTask(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * Records a fetch outcome in the shared store and returns the task unchanged. A success writes
   * status -1 and the date's time through one editor while holding the store lock. A failure
   * without an exception records nothing, and a ThrottledException is recorded separately from
   * other failures.
   */
  private final Object recordFetchResult(Key2 task) {
    FetchHandler fetchHandler = (FetchHandler) first;
    Date date = (Date) second;
    if (task.isSuccessful()) {
      FetchStatusStore fetchStatusStore = fetchHandler.store;
      synchronized (fetchStatusStore.lock) {
        fetchStatusStore.preferences
          .edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
      }
    } else {
      Exception exception = task.getException();
      if (exception == null) {
        return task;
      }
      if (exception instanceof ThrottledException) {
        fetchHandler.store.recordThrottled();
      } else {
        fetchHandler.store.recordFailure();
      }
    }
    return task;
  }

  @Override
  public Object execute() {
    switch (kind) {
      case 9:
        ConfigStore configStore = (ConfigStore) first;
        Iterable iterable = (Iterable) second;
        EventDatabase eventDatabase = (EventDatabase) configStore.eventDatabase;
        // An empty iterable skips the statement, so no DELETE is run without ids.
        if (iterable.iterator().hasNext()) {
          String idList = EventDatabase.buildIdList(iterable);
          eventDatabase.getDatabase()
            .compileStatement("DELETE FROM events WHERE _id in " + idList).execute();
        }
        return null;
      default:
        configStore = (ConfigStore) first;
        // Each entry maps a log source to a count, which is passed to markDropped with reason
        // INVALID_PAYLOD.
        for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) second).entrySet()) {
          EventDatabase databaseHandler = (EventDatabase) configStore.callback;
          Integer count = entry.getValue();
          String logSource = (String) entry.getKey();
          databaseHandler
            .markDropped(count.intValue(), DropReason.INVALID_PAYLOD, logSource);
        }
        return null;
    }
  }

  @Override
  public Object apply(Object obj) {
    EventDatabase eventDatabase = (EventDatabase) first;
    TransportContext transportContext = (TransportContext) second;
    SQLiteDatabase database = (SQLiteDatabase) obj;
    EventStoreConfig eventStoreConfig = eventDatabase.config;
    ArrayList<PersistedEvent> events = eventDatabase.queryEvents(database, transportContext, eventStoreConfig.loadBatchSize);
    for (Priority priority : Priority.values()) {
      if (priority != transportContext.priority) {
        // Only the remaining room is requested. With a batch size of 200 and 150 events already
        // loaded, the next priority may add 50; once the batch is full, the loop stops.
        int limit = eventStoreConfig.loadBatchSize - events.size();
        if (limit <= 0) {
          break;
        }
        String backendName = transportContext.backendName;
        if (backendName == null) {
          throw new NullPointerException("Null backendName");
        }
        if (priority == null) {
          throw new NullPointerException("Null priority");
        }
        byte[] extras = transportContext.extras;
        events.addAll(eventDatabase.queryEvents(database, new TransportContextImpl(backendName, extras, priority), limit));
      }
    }
    HashMap<Long, Set<MetadataEntry>> metadataByEventId = new HashMap<>();
    // Builds a selection such as event_id IN (4,7) for loaded ids 4 and 7, so a single query
    // fetches metadata for the whole batch.
    StringBuilder stringBuilder = new StringBuilder("event_id IN (");
    for (int i = 0; i < events.size(); i++) {
      stringBuilder.append(((PersistedEvent) events.get(i)).id);
      if (i < events.size() - 1) {
        stringBuilder.append(',');
      }
    }
    stringBuilder.append(')');
    String selection = stringBuilder.toString();
    Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection, null, null, null, null);
    try {
      while (cursor.moveToNext()) {
        long eventId = cursor.getLong(0);
        Set<MetadataEntry> entries = metadataByEventId.get(eventId);
        if (entries == null) {
          entries = new HashSet<>();
          metadataByEventId.put(eventId, entries);
        }
        entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
      }
    } finally {
      cursor.close();
    }
    ListIterator<PersistedEvent> listIterator = events.listIterator();
    while (listIterator.hasNext()) {
      PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
      long eventId = persistedEvent.id;
      // Events without metadata keep their original object. The others are rebuilt with the
      // metadata added and set back at the same position with the same id and context.
      if (metadataByEventId.containsKey(eventId)) {
        EventBuilder builder = persistedEvent.event.toBuilder();
        for (MetadataEntry metadataEntry : (Set<MetadataEntry>) metadataByEventId.get(eventId)) {
          builder.addMetadata(metadataEntry.name, metadataEntry.value);
        }
        TransportContext persistedContext = persistedEvent.transportContext;
        Event generatedEvent = builder.build();
        listIterator.set(new PersistedEvent(eventId, persistedContext, generatedEvent));
      }
    }
    return events;
  }

  @Override
  public Object create(ValueType dependencies) {
    switch (kind) {
      case 0:
        String name = (String) this.first;
        ComponentSpec spec = (ComponentSpec) this.second;
        try {
          // The factory call is traced under the given name, and the finally block ends the
          // section even if the factory throws.
          Trace.beginSection(name);
          return spec.factory.create(dependencies);
        } finally {
          Trace.endSection();
        }
      default:
        name = (String) this.first;
        Context context = (Context) dependencies.get(Context.class);
        String value;
        // The holder's kind picks which device or app fact becomes the entry's value; a fact that
        // is unavailable gives an empty string.
        switch (((ComponentHolder) this.second).kind) {
          case 10:
            int sdkInt = Build.VERSION.SDK_INT;
            // Checks run in a fixed order and the first match wins, so a television reports tv
            // whatever else it supports. Each later check is skipped below the API level it names.
            if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
              value = "tv";
            } else if (sdkInt >= 20 && context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
              value = "watch";
            } else if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
              value = "auto";
            } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
              value = "embedded";
            } else {
              value = "";
            }
            break;
          case 9:
            ApplicationInfo applicationInfo =
              context.getApplicationInfo();
            // minSdkVersion is read only from API 24 upward, the level at which ApplicationInfo
            // gained that field; older devices give an empty string.
            if (applicationInfo == null || Build.VERSION.SDK_INT < 24) {
              value = "";
            } else {
              value = String.valueOf(applicationInfo.minSdkVersion);
            }
            break;
          case 8:
            ApplicationInfo appInfo =
              context.getApplicationInfo();
            if (appInfo != null) {
              value = String.valueOf(appInfo.targetSdkVersion);
            } else {
              value = "";
            }
            break;
          default:
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerPackageName != null) {
              value = FirebaseCommonRegistrar.a(installerPackageName);
            } else {
              value = "";
            }
            break;
        }
        return new VersionEntry(name, value);
    }
  }

  @Override
  public void handleTokenResult(Key2 result) {
    switch (kind) {
      case 3:
        EnhancedIntentService intentService = (EnhancedIntentService) first;
        Intent intent = (Intent) second;
        int serviceFlag = EnhancedIntentService.f;
        intentService.a(intent);
        return;
      default:
        SuccessCallback successCallback = (SuccessCallback) first;
        Context context = (Context) second;
        // A failed task, or an empty or null token, ends in onFailure; only a non-empty token is
        // saved.
        if (!result.isSuccessful()) {
          int flags = TaskUtil.flags;
          result.getException();
          successCallback.onFailure();
        } else {
          String token = (String) result.getResult();
          int flags = TaskUtil.flags;
          if (!TextUtils.isEmpty(token)) {
            FirebaseMessaging firebaseMessaging = FirebaseMessaging.c();
            TokenStore tokenStore = firebaseMessaging.e;
            // Under the token store's lock, a pending subscription is unsubscribed and cleared,
            // auto_init is saved as true, and the store is refreshed and marked enabled. These
            // steps therefore never interleave with other holders of that lock.
            synchronized (tokenStore) {
              tokenStore.ensureReady();
              ComponentHolder pendingSubscription = tokenStore.pendingSubscription;
              if (pendingSubscription != null) {
                ((EventBus) tokenStore.eventBus).unsubscribe(pendingSubscription);
                tokenStore.pendingSubscription = null;
              }
              ConnectionManager connectionManager =
                tokenStore.connectionManager.connection;
              connectionManager.ensureReady();
              SharedPreferences sp =
                connectionManager.applicationContext.getSharedPreferences("com.google.firebase.messaging", 0);
              SharedPreferences.Editor edit = sp.edit();
              edit.putBoolean("auto_init", true);
              edit.apply();
              tokenStore.connectionManager.refresh();
              tokenStore.autoInitEnabled = Boolean.TRUE;
            }
            // init is called with the context before instance saves the token under fcm_token, and
            // onSuccess runs only after the save.
            PreferenceStore.init(context);
            PreferenceStore.instance.putString("fcm_token", token);
            successCallback.onSuccess();
          } else {
            successCallback.onFailure();
          }
        }
        return;
    }
  }

  @Override
  public Key2 convert(Object result) {
    TokenHolder holder = (TokenHolder) this.first;
    CachedConfig config = (CachedConfig) this.second;
    Void nothing = (Void) result;
    synchronized (holder) {
      holder.value = TaskUtil.forResult(config);
    }
    return TaskUtil.forResult(config);
  }

  @Override
  public Object read(Key2 task) {
    switch (kind) {
      case 2:
        return recordFetchResult(task);
      case 5:
        Context context = (Context) first;
        Intent intent = (Intent) second;
        // Only on Oreo or later, and only when the task's result is 402, is the intent passed to
        // SessionUtil.sendIntent and continued on the direct executor. Any other case returns the
        // original task.
        if (!ConfigEntry.isAndroidOreoOrLater() || ((Integer) task.getResult()).intValue() != 402) {
          return task;
        }
        return SessionUtil.sendIntent(context, intent).continueWith(Executors2.DIRECT, new ComponentHolder(7));
      default:
        SessionUtil session = (SessionUtil) second;
        String name = (String) first;
        // The name's cache entry is removed under the session lock, and the task passes through
        // unchanged.
        synchronized (session) {
          ((ArrayMap) session.cache).remove(name);
        }
        return task;
    }
  }

  /**
   * Fixes kind at 7, so read takes its default branch and removes the given name from the session
   * cache.
   */
  public WrappedTask(String string, SessionUtil util) {
    kind = 7;
    second = util;
    first = string;
  }
}
