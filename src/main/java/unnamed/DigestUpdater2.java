/*
 * Single-method callback taking bytes, an object and a MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;

public interface DigestUpdater2 {
    void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest);
}
