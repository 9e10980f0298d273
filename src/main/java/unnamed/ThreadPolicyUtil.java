/*
 * Holds a shared ArrayMap cache and two class-locked helpers: one runs work with disk reads
 * temporarily allowed on the current thread, and the other clears the cache.
 */
package unnamed;

import android.os.Build;
import android.os.StrictMode;
import android.os.UserManager;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Map;

public abstract class ThreadPolicyUtil {
    public static final ArrayMap cache = new ArrayMap<>();

    public static void enforceThreadPolicy() {
        UserManager userManager = UserManagerHolder.userManager;
        if (Build.VERSION.SDK_INT >= 24) {
            throw null;
        }
        synchronized (ThreadPolicyUtil.class) {
            if (cache.get(null) != null) {
                throw new ClassCastException();
            }
            // allowThreadDiskReads returns the previous policy, which finally restores whatever
            // happens in the block.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
            try {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
        }
    }

    /**
     * Clears the map only when it has no values; otherwise it throws.
     */
    public static synchronized void clearSafely() {
        Map map = cache;
        Iterator it = map.values().iterator();
        if (!it.hasNext()) {
            map.clear();
            return;
        }
        if (it.next() == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
