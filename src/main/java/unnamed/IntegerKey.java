/*
 * Cache key that joins an int with another CacheKey2. Equality, hashing and digest bytes all cover
 * both parts, so keys that differ only in the int never collide.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntegerKey implements CacheKey2 {
    public final int intKey;
    public final CacheKey2 wrappedKey;

    public IntegerKey(int intKey, CacheKey2 wrappedKey) {
        this.intKey = intKey;
        this.wrappedKey = wrappedKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntegerKey)) {
            return false;
        }
        IntegerKey integerKey = (IntegerKey) obj;
        // Both parts must match; the wrapped key decides its own equality.
        return this.intKey == integerKey.intKey && this.wrappedKey.equals(integerKey.wrappedKey);
    }

    @Override
    public final int hashCode() {
        return HashUtil.combine(this.intKey, this.wrappedKey);
    }

    @Override // unnamed.CacheKey2
    public final void updateDigest(MessageDigest messageDigest) {
        this.wrappedKey.updateDigest(messageDigest);
        // The int is written after the wrapped key's bytes as 4 big-endian bytes (ByteBuffer's
        // default order), so 1 becomes 00 00 00 01. Changing this order changes every digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.intKey).array());
    }
}
