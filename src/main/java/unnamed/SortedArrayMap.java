package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A hybrid Map composed of an {@link ArrayList} and a {@link TreeMap}.
 *
 * Up to {@code capacity} entries are stored in an {@link ArrayList} in sorted
 * order. If this capacity is exceeded, further entries are stored in a
 * {@link TreeMap}.
 */
public final class SortedArrayMap extends AbstractMap {

  public static final int DEFAULT_INDEX = 0;

  /** A cached view returned by {@link #entrySet()}. */
  public volatile EntrySetView entrySetView;

  /** The maximum number of entries kept in {@link #entries}. */
  public final int capacity;

  /** A mutable sorted list holding the lowest entries. */
  public List entries;

  /** A mutable sorted overflow map. */
  public Map overflow;

  /** A mutable reversed sorted overflow map. */
  public Map descendingOverflow;

  /** A flag indicating if modification operations should throw. */
  public boolean immutable;

  /**
   * Creates a new map whose sorted list holds at most the given number of entries.
   *
   * @param capacity the list capacity.
   */
  public SortedArrayMap(int capacity) {
    // The list and overflow start as shared empty collections; real storage is created only on the
    // first insertion.
    this.capacity = capacity;
    this.entries = Collections.emptyList();
    this.overflow = Collections.emptyMap();
    // Both overflow fields share one empty map until getOverflowMap swaps them for a TreeMap and
    // its descending view together.
    this.descendingOverflow = overflow;
  }

  /**
   * Returns the index of the given {@code key} in the sorted list.
   *
   * @param key the key to search for exactly.
   * @return the index of the given {@code key} or {@code -(insertion index + 1)}.
   */
  public int indexOfKey(Comparable key) {
    final int size = entries.size();
    int largest = size - 1;
    int comparison;
    // Fast path for a key at or above the last list key, which skips the binary search. An equal
    // key returns the last index. A larger key returns -(size + 1), for example -4 for a list of
    // 3.
    if (largest >= 0 && (comparison = key.compareTo(((SortedEntry) entries.get(largest)).key)) >= 0) {
      return comparison == 0 ? largest : -(size+1); // size == largest + 1
    }
    int smallest = 0;
    int middle;
    while (smallest <= largest) {
      middle = (smallest + largest) / 2;
      comparison = key.compareTo(((SortedEntry) entries.get(middle)).key);
      if (comparison < 0) {
        largest = middle - 1;
      } else if (comparison > 0) {
        smallest = middle + 1;
      } else {
        return middle;
      }
    }
    // smallest is now the insertion index. For keys 1, 3, 5, searching 2 ends with smallest 1 and
    // returns -2.
    return -(smallest+1);
  }

  public void checkMutable() {
    if (immutable) throw new UnsupportedOperationException();
  }

  @Override public int size() {
    return entries.size() + overflow.size();
  }

  @Override public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof SortedArrayMap)) {
      // Other maps are compared through AbstractMap's generic per-entry comparison.
      return super.equals(object);
    }
    SortedArrayMap that = (SortedArrayMap) object;
    int size = size();
    if (size != that.size()) {
      return false;
    }
    int lowEntrySize = entries.size();
    if (lowEntrySize != that.entries.size()) {
      // The same entries can be split differently between list and overflow, so this falls back to
      // comparing full entry sets.
      return entrySet().equals(that.entrySet());
    }
    for (int i = 0; i < lowEntrySize; i++) {
      if (!getEntryAt(i).equals(that.getEntryAt(i))) {
        return false;
      }
    }
    // When the list holds every entry, the overflow maps are not compared.
    return lowEntrySize == size || overflow.equals(that.overflow);
  }

  @Override public int hashCode() {
    int result = 0;
    for (int i = 0, size = entries.size(); i < size; i++) {
      result += (((SortedEntry) entries.get(i)).hashCode());
    }
    // Entry hashes are summed, so the result does not depend on how entries are split between list
    // and overflow.
    return overflow.size() > 0 ? result + overflow.hashCode() : result;
  }

  /** Insert the given {@code key} & {@code value} into this map. */
  public Object putEntry(Comparable key, Object value) {
    checkMutable();
    // If the key already exists, replace its value.
    int index = indexOfKey(key);
    if (index >= 0) {
      SortedEntry duplicate = (SortedEntry) entries.get(index);
      return duplicate.setValue(value);
    }
    // Otherwise insert a new entry.
    checkMutable();
    // Decodes the insertion index, for example -3 becomes 2.
    index = -(index+1); // to positive index
    if (entries.isEmpty()) {
      final int capacity = this.capacity;
      // Replaces the shared empty list with an ArrayList presized to capacity on the first
      // insertion.
      this.entries = entries instanceof ArrayList ? entries : new ArrayList(capacity);
    }
    // An insertion point at or past capacity belongs after every list entry, so it goes straight
    // to overflow.
    if (index >= capacity) {
      return getOverflowMap().put(key, value);
    }
    // A full list moves its last entry to overflow first, so the list never exceeds capacity.
    if (entries.size() == capacity) {
      SortedEntry smallest = (SortedEntry) entries.remove(capacity - 1);
      ((Map) getOverflowMap()).put(smallest.key, smallest.value);
    }
    entries.add(index, new SortedEntry(this, key, value));
    return null;
  }

  /** Remove the {@code SortedEntry} at the given {@code index}. */
  public Object removeEntryAt(int index) {
    checkMutable();
    SortedEntry removed = (SortedEntry) entries.remove(index);
    if (!overflow.isEmpty()) {
      // A non-empty overflow is always the TreeMap. Its first entry has the lowest key, and
      // appending it refills the list.
      Iterator iterator = getOverflowMap().entrySet().iterator();
      Entry entry = (Entry) iterator.next();
      entries.add(new SortedEntry(this, (Comparable) entry.getKey(), entry.getValue()));
      iterator.remove();
    }
    return removed.value;
  }

  public Map.Entry getEntryAt(int position) {
    return (Map.Entry) entries.get(position);
  }

  /**
   * Returns the entries stored in the overflow map.
   */
  public Iterable overflowEntries() {
    return overflow.isEmpty() ? StringUtil.EMPTY_ITERABLE : overflow.entrySet();
  }

  /**
   * Returns a mutable reference to the high entries in the collection.
   */
  public SortedMap getOverflowMap() {
    checkMutable();
    // The empty map cannot take entries, so it is replaced on first need. descendingOverflow is a
    // view of the same TreeMap and stays in step with it.
    if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
      overflow = (TreeMap) new TreeMap();
      descendingOverflow = ((TreeMap) overflow).descendingMap();
    }
    return (SortedMap) overflow;
  }

  // Overridden Map Operations:

  @Override public void clear() {
    checkMutable();
    if (!entries.isEmpty()) {
      entries.clear();
    }
    if (!overflow.isEmpty()) {
      overflow.clear();
    }
  }

  @Override public boolean containsKey(Object key) {
    // Keys are cast to Comparable, so a non-Comparable key throws ClassCastException.
    return indexOfKey((Comparable) key) >= 0 || overflow.containsKey(key);
  }

  @Override public Object get(Object key) {
    int index = indexOfKey((Comparable) key);
    if (index >= 0) {
      return ((SortedEntry) entries.get(index)).value;
    }
    return overflow.get(key);
  }

  @Override public Object put(Object key, Object value) {
    return putEntry((Comparable) key, value);
  }

  @Override public Object remove(Object key) {
    checkMutable();
    int index = indexOfKey((Comparable) key);
    if (index >= 0) {
      return removeEntryAt(index);
    }
    return overflow.isEmpty() ? null : overflow.remove(key);
  }

  @Override public Set entrySet() {
    // Created on the first call and reused afterwards.
    return  entrySetView == null ? (entrySetView = new EntrySetView(this, 2)) : entrySetView;
  }
}
