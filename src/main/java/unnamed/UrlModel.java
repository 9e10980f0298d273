/*
 * Keeps the URL as text; equality, hashing, the digest and toString all use that text, and a URL
 * object is built only when toURL is called.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** An image's URL as a model to load and as its cache key. */
public final class UrlModel implements CacheKey2 {
    private final String url;

    public UrlModel(String url) {
        this.url = url;
    }

    public UrlModel(URL url) {
        // Only the text form is kept, so a URL and its string produce equal models.
        this.url = url.toString();
    }

    public URL toURL() throws MalformedURLException {
        // Parses anew on each call, so a malformed string fails here and not in the constructor.
        return new URL(url);
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        digest.update(url.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Plain string comparison: URLs that differ only in case or encoding give different keys.
        return o instanceof UrlModel && url.equals(((UrlModel) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
