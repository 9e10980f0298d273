/*
 * Wraps an EntryMap. Two wrappers are equal exactly when their entry maps are equal, and the hash
 * code comes from the same map, so the two stay consistent.
 */
package unnamed;

public final class ValueWrapper extends BaseElement {
    public final EntryMap entries = new EntryMap();

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof ValueWrapper) && ((ValueWrapper) obj).entries.equals(this.entries));
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode();
    }
}
