/*
 * Keeps distinct objects in an open-addressed table whose length is always a power of two, so the
 * mask picks a slot without division. add probes forward from a hashed slot, and rehash doubles
 * the table once size reaches maxSize. removeEntry takes the table and mask as arguments and
 * shifts later entries back, so each remaining probe run stays unbroken.
 */
package unnamed;

/**
 * An open-addressing hash set of subscriptions: linear probing over keys (a power-of-two table,
 * mask = length - 1), grown at three quarters full; DisposableSet probes it directly.
 */
public final class DisposableHashSet {
    /**
     * Multiplying by this constant spreads hashCode values before slot folds the high and low
     * halves together.
     */
    private static final int MIX = -1640531527;

    public Object[] keys = new Object[16];
    public int mask = 15;
    public int size;
    /**
     * Three quarters of 16; add grows the table when size reaches it.
     */
    private int maxSize = 12;

    private static int slot(Object o, int mask) {
        int hash = o.hashCode() * MIX;
        // The fold mixes high bits into the low bits that the mask keeps; with mask 15 only the
        // low four bits pick the slot.
        return (hash ^ hash >>> 16) & mask;
    }

    public boolean add(Object value) {
        int index = slot(value, mask);
        Object current = keys[index];
        while (current != null) {
            // equals decides duplicates; a duplicate leaves the set unchanged and add returns
            // false.
            if (current.equals(value)) {
                return false;
            }
            // Wraps from the last slot back to slot 0, e.g. 15 + 1 & 15 is 0.
            index = index + 1 & mask;
            current = keys[index];
        }
        keys[index] = value;
        if (++size >= maxSize) {
            rehash();
        }
        return true;
    }

    private void rehash() {
        Object[] old = keys;
        // Doubling keeps the length a power of two, e.g. 16 becomes 32 with mask 31 and maxSize
        // 24.
        int capacity = old.length << 1;
        keys = new Object[capacity];
        mask = capacity - 1;
        maxSize = capacity * 3 / 4;
        for (Object value : old) {
            if (value != null) {
                int index = slot(value, mask);
                // No equals check is needed here because the old entries are already distinct.
                while (keys[index] != null) {
                    index = index + 1 & mask;
                }
                keys[index] = value;
            }
        }
    }

    /** Empties slot index and moves later entries of its probe run back into the gap. */
    public boolean removeEntry(int index, int mask, Object[] keys) {
        // The caller passes the index of an occupied slot; size drops before the gap is closed.
        size--;
        while (true) {
            int last = index;
            index = index + 1 & mask;
            Object current;
            while (true) {
                current = keys[index];
                if (current == null) {
                    keys[last] = null;
                    return true;
                }
                int home = slot(current, mask);
                // Skips current when its home slot lies cyclically in (last, index], since moving
                // it to last would put it before its home; otherwise it breaks out to move the
                // entry. The two branches cover runs that do or don't wrap past the table end.
                if (last <= index ? (last >= home || home > index) : (last >= home && home > index)) {
                    break;
                }
                index = index + 1 & mask;
            }
            // Fills the gap with the entry, whose old slot becomes the next gap to close.
            keys[last] = current;
        }
    }
}
