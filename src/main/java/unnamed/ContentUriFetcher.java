/*
 * Opens the stream of a content URI for the StreamFetcher base, which keeps the kind it was built
 * with; the stream comes from the context's content resolver.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** A stream of a content URI, opened through the context's content resolver. */
public final class ContentUriFetcher extends StreamFetcher {
    public final Context context;
    public final Uri uri;

    public ContentUriFetcher(int kind, Context context, Uri uri) {
        super(kind);
        this.context = context;
        this.uri = uri;
    }

    @Override
    protected InputStream open() throws FileNotFoundException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        // The resolver may return null instead of throwing, so null is turned into a
        // FileNotFoundException naming the URI.
        if (stream == null) {
            throw new FileNotFoundException("InputStream is null for " + uri);
        }
        return stream;
    }
}
