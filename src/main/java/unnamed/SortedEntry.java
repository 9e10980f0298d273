/*
 * Holds one key and value of a SortedArrayMap. Entries sort by key alone, while equals and
 * hashCode follow the Map.Entry rules over both key and value.
 */
package unnamed;

import java.util.Map;

/**
 * An entry of a SortedArrayMap's sorted list; a new value is refused once the map is immutable.
 */
public final class SortedEntry implements Map.Entry, Comparable<SortedEntry> {
    public final SortedArrayMap map;
    public final Comparable key;
    public Object value;

    public SortedEntry(SortedArrayMap map, Comparable key, Object value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        // The check runs before anything is read or changed, so a refused call leaves the old
        // value in place.
        map.checkMutable();
        Object oldValue = value;
        value = newValue;
        return oldValue;
    }

    @Override
    public int compareTo(SortedEntry other) {
        // Only keys are compared, so two entries with equal keys and different values compare as 0
        // even though equals is false.
        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) o;
        return Defaults.equal(key, other.getKey()) && Defaults.equal(value, other.getValue());
    }

    @Override
    public int hashCode() {
        // The XOR of the key and value hashes, with 0 for null, matches other Map.Entry
        // implementations. For example, hashes 6 and 3 give 5.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
