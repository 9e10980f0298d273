/*
 * Reads and writes single bytes at raw offsets through sun.misc.Unsafe, which it obtains by
 * reflection. The Unsafe variants access the byte directly; the Safe variants work on the
 * 4-byte-aligned int containing the byte and shift within it.
 */
package unnamed;

import java.lang.reflect.Field;
import java.nio.ByteOrder;
import sun.misc.Unsafe;

/**
 * Byte access at an offset: straight through Unsafe on a big-endian machine (useUnsafe), else
 * through the aligned int that holds the byte, read little-endian.
 */
public final class UnsafeAccessHelper {
    static final Unsafe UNSAFE = unsafe();
    /**
     * Computed once when the class loads, from the platform's native byte order.
     */
    public static final boolean useUnsafe = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    private UnsafeAccessHelper() {
    }

    /**
     * Reads the private static theUnsafe field; if reflection fails the result is null.
     */
    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static byte getByteUnsafe(Object target, long offset) {
        return UNSAFE.getByte(target, offset);
    }

    public static byte getByteSafe(Object target, long offset) {
        // Clears the low two bits to reach the enclosing int, then shifts by 8 times those bits;
        // for example, offset 13 reads the int at 12 and returns bits 8 to 15.
        int word = UNSAFE.getInt(target, offset & ~3L);
        return (byte) (word >>> ((offset & 3) << 3));
    }

    public static void putByteUnsafe(Object target, long offset, byte value) {
        UNSAFE.putByte(target, offset, value);
    }

    public static void putByteSafe(Object target, long offset, byte value) {
        long wordOffset = offset & ~3L;
        int shift = (int) ((offset & 3) << 3);
        int word = UNSAFE.getInt(target, wordOffset);
        // Reads the int, clears the 8 bits at the shift, ORs in the byte, and writes the int back,
        // leaving the other three bytes as they were.
        UNSAFE.putInt(target, wordOffset, (word & ~(0xff << shift)) | ((value & 0xff) << shift));
    }
}
