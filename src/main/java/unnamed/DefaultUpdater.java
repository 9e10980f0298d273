package unnamed;

import java.security.MessageDigest;

/** The digest updater of an option that adds nothing to a cache key (kind kept as its users give it). */
public final class DefaultUpdater implements DigestUpdater2 {
    public final int kind;

    public DefaultUpdater(int kind) {
        this.kind = kind;
    }

    @Override
    public void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {
    }
}
