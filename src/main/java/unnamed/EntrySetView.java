/*
 * Presents a SortedArrayMap's entries as a read-only set. iterator copies the sorted list and
 * appends the overflow entries; size defers to the map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The entries of a SortedArrayMap: its sorted list, then its overflow.
 */
public final class EntrySetView extends AbstractSet {
    public final SortedArrayMap map;
    public final int kind;

    public EntrySetView(SortedArrayMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        // The iterator walks a snapshot, so later map changes don't show, and the unmodifiable
        // wrapper makes remove throw UnsupportedOperationException.
        List all = new ArrayList(map.entries);
        for (Object entry : map.overflowEntries()) {
            all.add(entry);
        }
        return Collections.unmodifiableList(all).iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
