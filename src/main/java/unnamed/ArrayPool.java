package unnamed;

import java.util.ArrayDeque;

/** Reuses byte arrays: get hands out one of at least the size asked for, put takes one back. */
public final class ArrayPool {
    private static final int MAX_POOLED = 8;
    private final ArrayDeque<byte[]> arrays = new ArrayDeque<>();

    public synchronized Object get(Class<byte[]> type, int size) {
        for (byte[] array : arrays) {
            if (array.length >= size) {
                arrays.remove(array);
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        if (arrays.size() < MAX_POOLED) {
            arrays.add(array);
        }
    }
}
