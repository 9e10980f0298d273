package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Reads a media store URI: through the file loader when the store names the file behind it, else
 * through the URI loader with the URI itself; the chosen loader's fetcher does the reading.
 */
public final class MediaStoreUriFetcher implements FetchRequest {
    /** The column that names the file behind a media store URI. */
    public static final String[] COLUMNS = {MediaStore.MediaColumns.DATA};

    public final Context context;
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final DecodeOptions options;
    public final Class dataClass;
    private FetchRequest delegate;

    public MediaStoreUriFetcher(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Uri uri, int width,
                                int height, DecodeOptions options, Class dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        File file = null;
        try (Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                file = new File(cursor.getString(0));
            }
        }
        LoadData data = file != null ? fileLoader.buildLoadData(file, width, height, options)
                : uriLoader.buildLoadData(uri, width, height, options);
        if (data == null) {
            callback.onLoadFailed(new IllegalArgumentException("No loader for " + uri));
            return;
        }
        delegate = (FetchRequest) data.fetcher;
        delegate.load(priority, callback);
    }

    /** Releases what the chosen fetcher opened. */
    @Override
    public void start() {
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }

    @Override
    public Class getDataClass() {
        return dataClass;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
