package unnamed;

import android.content.Context;

/** Picks between the local and the remote version of a module. */
public interface TimeSource {
    SelectionResult checkPermission(Context context, String module, FlagResolver resolver);
}
