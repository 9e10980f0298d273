package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** As the active image resources: references to resources in use, which the collector clears through queue (DispatchTask kind 0). */
    public final ReferenceQueue<CachedResource> queue = new ReferenceQueue<>();
    public final Map<CacheKey2, ResourceReference> activeResources = new HashMap<>();

    /** As a component container: the components by the type they are asked for. */
    public final Map<Class, Object> components = new HashMap<>();

    /** As a thumbnail opener: the image header parsers, the thumbnail query, the byte pool and the content resolver. */
    public List parsers;
    public ResolverHolder query;
    public ArrayPool byteArrayPool;
    public ContentResolver contentResolver;

    public ValueType(int mode) {
        this.mode = mode;
    }

    public ValueType(List parsers, ResolverHolder query, ArrayPool byteArrayPool, ContentResolver contentResolver) {
        this(-1);
        this.parsers = parsers;
        this.query = query;
        this.byteArrayPool = byteArrayPool;
        this.contentResolver = contentResolver;
    }

    /** The stored thumbnail of the media item, or null when it has none. */
    public InputStream openThumbnail(Uri uri) throws FileNotFoundException {
        Cursor cursor = query.query(uri);
        String path = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || file.length() <= 0) {
            return null;
        }
        return contentResolver.openInputStream(Uri.fromFile(file));
    }

    public Object get(Class type) {
        return components.get(type);
    }

    /** The components registered as a set under the type, or an empty set. */
    public Set setOf(Class type) {
        Object value = components.get(type);
        return value instanceof Set ? (Set) value : Collections.emptySet();
    }

    /** A resource nobody uses any more leaves the active set; one that may not be cached is recycled. */
    public synchronized void onReferenceCleared(ResourceReference ref) {
        activeResources.remove(ref.key);
        if (!ref.isCached && ref.resource != null) {
            ref.resource.recycle();
        }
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
