package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A cache key made of one object: equal objects make equal keys, and its text feeds the digest. */
public final class AppVersionSignature implements CacheKey2 {
    public final Object object;

    public AppVersionSignature(Object object) {
        this.object = Checks.checkNotNull(object, "Argument must not be null");
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        digest.update(object.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppVersionSignature && object.equals(((AppVersionSignature) other).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + "}";
    }
}
