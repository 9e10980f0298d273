package unnamed;

/** Bytes held in an array; a slice (ByteArraySlice) reads part of it. */
public class ByteStrings extends ByteData {
    public final byte[] bytes;

    public ByteStrings(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Fails unless 0 <= start <= end <= size. */
    public static int checkRange(int start, int end, int size) {
        if ((start | end | (end - start) | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Range [" + start + ", " + end + ") out of [0, " + size + ")");
        }
        return end - start;
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    public int getOffset() {
        return 0;
    }

    public byte unsafeByteAt(int index) {
        return bytes[index];
    }
}
