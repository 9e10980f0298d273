package unnamed;

import java.security.MessageDigest;

/** A cache key: equal keys name the same data, and it feeds its bytes to the disk cache's digest. */
public interface CacheKey2 {
    void updateDigest(MessageDigest digest);
}
