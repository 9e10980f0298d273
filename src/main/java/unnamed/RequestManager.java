package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Loads images for one context; it registers itself with its lifecycle tracker on the main thread (DispatchTask kind 7). */
public class RequestManager {
    public final Context context;
    public final Tracker tracker;

    public RequestManager(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    /** The request managers whose loads follow a lifecycle. */
    public static final class Tracker {
        public final Set<RequestManager> managers = Collections.newSetFromMap(new WeakHashMap<RequestManager, Boolean>());

        public void register(RequestManager manager) {
            managers.add(manager);
        }
    }
}
