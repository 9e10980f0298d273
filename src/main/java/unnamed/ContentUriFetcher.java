package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A stream of a content URI, opened through the context's content resolver. */
public final class ContentUriFetcher implements FetchRequest {
    public final int kind;
    public final Context context;
    public final Uri uri;
    private InputStream stream;

    public ContentUriFetcher(int kind, Context context, Uri uri) {
        this.kind = kind;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        try {
            stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                throw new FileNotFoundException("InputStream is null for " + uri);
            }
            callback.onDataReady(stream);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    /** Releases the stream. */
    @Override
    public void start() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
