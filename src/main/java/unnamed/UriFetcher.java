/*
 * Equality, hashing and the cache digest all come from the wrapped Uri, so two loads of the same
 * Uri share one key.
 */
package unnamed;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The cache key of a load from a URI: the URI itself. */
public final class UriFetcher implements CacheKey2 {
    public final Uri uri;

    public UriFetcher(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another UriFetcher with an equal Uri matches; a null uri would throw here.
        return obj instanceof UriFetcher && uri.equals(((UriFetcher) obj).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        // The digest takes the UTF-8 bytes of the Uri's text, so equal Uris feed the same bytes.
        digest.update(uri.toString().getBytes(StandardCharsets.UTF_8));
    }
}
