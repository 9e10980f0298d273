/*
 * Keeps listeners with their executors in a map keyed by type, and only ConfigEntry.class is used
 * as a key here. subscribe creates the per-type ConcurrentHashMap on first use and maps the
 * listener to its executor. unsubscribe removes the listener and drops the type entry once its map
 * is empty. Both methods lock on the bus itself.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class EventBus implements Subscribable, Resettable {
   public final HashMap listenersByType;
   public ArrayDeque pendingEvents;
   public final MainThreadExecutor scheduler;

   public EventBus() {
      MainThreadExecutor mainThread = MainThreadExecutor.INSTANCE;
      this.listenersByType = new HashMap();
      this.pendingEvents = new ArrayDeque();
      this.scheduler = mainThread;
   }

   public final void subscribe(Executor executor, EventListener listener) {
      synchronized(this) {
         // getClass() acts as a null check: a null executor throws NullPointerException before the
         // map is touched.
         executor.getClass();
         if (!this.listenersByType.containsKey(ConfigEntry.class)) {
            this.listenersByType.put(ConfigEntry.class, new ConcurrentHashMap());
         }

         ((ConcurrentHashMap)this.listenersByType.get(ConfigEntry.class)).put(listener, executor);
      }

   }

   public final void unsubscribe(ComponentHolder listener) {
      synchronized(this) {
         // A null listener fails here in the same way, before any lookup.
         listener.getClass();
         if (this.listenersByType.containsKey(ConfigEntry.class)) {
            ConcurrentHashMap listeners = (ConcurrentHashMap)this.listenersByType.get(ConfigEntry.class);
            listeners.remove(listener);
            if (listeners.isEmpty()) {
               this.listenersByType.remove(ConfigEntry.class);
            }
         }
      }

   }
}
