package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a byte range, for the resource registry's keys and checks.
 */
public final class HashDigest {
    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the 20-byte digest of input[offset, offset + length) to output[0, 20). */
    public void hash(byte[] input, int offset, byte[] output, int length) {
        MessageDigest digest = sha1();
        digest.update(input, offset, length);
        System.arraycopy(digest.digest(), 0, output, 0, 20);
    }

    /** The 20-byte digest of data[offset, offset + length). */
    public byte[] digest(int offset, int length, byte[] data) {
        MessageDigest digest = sha1();
        digest.update(data, offset, length);
        return digest.digest();
    }
}
