package unnamed;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A stream of a media item's stored thumbnail, opened through its thumbnail opener (a ValueType). */
public final class ThumbnailFetcher implements FetchRequest {
    public final int kind;
    public final Uri uri;
    public final ValueType opener;
    private InputStream stream;

    public ThumbnailFetcher(int kind, Uri uri, ValueType opener) {
        this.kind = kind;
        this.uri = uri;
        this.opener = opener;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        try {
            stream = opener.openThumbnail(uri);
            if (stream == null) {
                throw new FileNotFoundException("No thumbnail for " + uri);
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
