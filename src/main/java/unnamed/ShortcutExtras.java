/*
 * Reads shortcut extras from a PersistableBundle: presence checks for "extraLongLived" and
 * "extraPersonCount", plus the person count and the locus id.
 */
package unnamed;

import android.os.PersistableBundle;

public abstract class ShortcutExtras {
    public static boolean hasExtraLongLived(PersistableBundle bundle) {
        return bundle.containsKey("extraLongLived");
    }

    public static int getExtraPersonCount(PersistableBundle bundle) {
        // Returns 0 when the key is absent. hasExtraPersonCount tells that apart from a stored 0.
        return bundle.getInt("extraPersonCount");
    }

    public static String getExtraLocusId(PersistableBundle bundle) {
        return bundle.getString("extraLocusId");
    }

    public static boolean hasExtraPersonCount(PersistableBundle bundle) {
        return bundle.containsKey("extraPersonCount");
    }
}
