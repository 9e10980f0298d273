package unnamed;

import java.util.Arrays;

/**
 * A certificate's bytes: equal when the bytes are, hashed by the prefix given.
 */
public abstract class PayloadBase {
    private final int hash;

    protected PayloadBase(byte[] prefix) {
        this.hash = Arrays.hashCode(prefix);
    }

    public abstract byte[] getData();

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PayloadBase && Arrays.equals(getData(), ((PayloadBase) obj).getData());
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
