package unnamed;

/**
 * The block cipher of the resource registry and bundle: 128-bit blocks as two 64-bit halves, 16
 * Feistel rounds over a 32-word key schedule, chained from an IV; CompositeHandler.encryptPadded
 * runs the encryption, decrypt here undoes it.
 */
public class ValueType {
    public final int mode;
    /** A JSON API reply's header: the cert seed (srk), result code and message. */
    public String cert;
    public String resultCode;
    public String resultMessage;

    public ValueType(int mode) {
        this.mode = mode;
    }

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }

    public static void writeInt(int value, int offset, byte[] data) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }

    /** 32 round-key words from the 20-byte key material, by chained SHA-1. */
    public int[] expandKey(byte[] material) {
        int[] schedule = new int[32];
        byte[] block = new byte[20];
        HashDigest digest = new HashDigest();
        digest.hash(material, 0, block, 20);
        for (int i = 0; i < 32; i++) {
            if (i > 0 && i % 5 == 0) {
                digest.hash(block, 0, block, 20);
            }
            schedule[i] = readInt(block, (i % 5) * 4);
        }
        return schedule;
    }

    /** One Feistel round: out ^= F(in, schedule[index], schedule[index + 1]). */
    public void round(int[] schedule, int index, int[] in, int[] out, int[] temp) {
        int x = in[0] + schedule[index];
        int y = in[1] ^ schedule[index + 1];
        x = Integer.rotateLeft(x ^ (y * 0x9E3779B1), 7) + y;
        y = Integer.rotateLeft(y + x, 13) ^ x;
        temp[0] = x;
        temp[1] = y * 0x85EBCA6B;
        out[0] ^= temp[0];
        out[1] ^= temp[1];
    }

    /**
     * Decrypts input[offset, offset + length) with the key into output and returns the plain
     * length, or -1 when the length is not whole blocks or the padding is wrong.
     */
    public int decrypt(byte[] key, byte[] input, int offset, int length, byte[] output) {
        if (key.length == 0 || length <= 0 || length % 16 != 0) {
            return -1;
        }
        byte[] material = new byte[20];
        HashDigest digest = new HashDigest();
        digest.hash(key, 0, material, key.length);
        for (int j = 1; j < 5; j++) {
            digest.hash(material, 0, material, material.length);
        }
        int[] schedule = expandKey(material);
        digest.hash(material, 16, material, 4);
        int[] previous = {readInt(material, 0), readInt(material, 4), readInt(material, 8), readInt(material, 12)};
        int[] left = new int[2];
        int[] right = new int[2];
        int[] temp = new int[2];
        for (int i = 0; i < length; i += 16) {
            int[] block = {readInt(input, offset + i), readInt(input, offset + i + 4), readInt(input, offset + i + 8), readInt(input, offset + i + 12)};
            right[0] = block[0];
            right[1] = block[1];
            left[0] = block[2];
            left[1] = block[3];
            for (int r = 15; r >= 0; r--) {
                if (r % 2 == 0) {
                    round(schedule, 2 * r, left, right, temp);
                } else {
                    round(schedule, 2 * r, right, left, temp);
                }
            }
            writeInt(left[0] ^ previous[0], i, output);
            writeInt(left[1] ^ previous[1], i + 4, output);
            writeInt(right[0] ^ previous[2], i + 8, output);
            writeInt(right[1] ^ previous[3], i + 12, output);
            previous = block;
        }
        int padding = output[length - 1] & 0xff;
        if (padding < 1 || padding > 16) {
            return -1;
        }
        for (int i = length - padding; i < length; i++) {
            if ((output[i] & 0xff) != padding) {
                return -1;
            }
        }
        return length - padding;
    }
}
