package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Common interface for any object that provides a Cursor for a given URI.
 */
public interface CursorProvider {
    /**
     * Called with the URI whose rows the returned Cursor exposes.
     */
    Cursor queryCursor(Uri uri);
}
