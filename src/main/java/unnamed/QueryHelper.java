package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/** Reads key/value rows of a content provider's configuration (TaggedDelegate.queryAll). */
public final class QueryHelper {
    public static final String[] COLUMNS = {"key", "value"};
    public final ContentResolver db;
    public final Uri contentUri;

    public QueryHelper(ContentResolver db, Uri contentUri) {
        this.db = db;
        this.contentUri = contentUri;
    }
}
