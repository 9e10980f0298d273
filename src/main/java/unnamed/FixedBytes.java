/*
 * Keeps a byte array whole for getData and gives the base class a 25-byte copy of its start.
 */
package unnamed;

import java.util.Arrays;

public final class FixedBytes extends PayloadBase {
    public final byte[] data;

    public FixedBytes(byte[] array) {
        super(Arrays.copyOfRange(array, 0, 25));
        this.data = array;
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }
}
