package unnamed;

import android.content.Context;

/** A file in the app's private storage that a cached config is read from. */
public final class CacheFile {
    public final Context context;
    public final String fileName;

    public CacheFile(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
