package unnamed;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** A stream of a media item's stored thumbnail, opened through its thumbnail opener (a ValueType). */
public final class ThumbnailFetcher extends StreamFetcher {
    public final Uri uri;
    public final ValueType opener;

    public ThumbnailFetcher(int kind, Uri uri, ValueType opener) {
        super(kind);
        this.uri = uri;
        this.opener = opener;
    }

    @Override
    protected InputStream open() throws FileNotFoundException {
        InputStream stream = opener.openThumbnail(uri);
        if (stream == null) {
            throw new FileNotFoundException("No thumbnail for " + uri);
        }
        return stream;
    }
}
