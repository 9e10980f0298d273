package unnamed;

/**
 * Bit counts: the width of a value in bits, and the bytes that a width of bits takes.
 */
public final class BitUtils {
    private BitUtils() {
    }

    public static int bitWidth(int value) {
        return Integer.SIZE - Integer.numberOfLeadingZeros(value);
    }

    public static int strideOf(int bits) {
        return (bits + 7) / 8;
    }
}
