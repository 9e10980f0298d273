/*
 * Adapts one of three string sources into a read-only Iterator of Strings: the key set of a zzau's
 * map, a StringListSource's list, or a StringListView's list. The kind field is fixed per
 * constructor (0 view, 1 zzau, 2 source) and only selects a branch. Every branch forwards hasNext
 * and next to the same delegate and casts each element to String, so a non-String element fails
 * with ClassCastException.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzau;

import java.util.Iterator;

public final class BundleKeyIterator implements Iterator {
    public final int kind;
    public final Iterator delegate;

    public BundleKeyIterator(zzau bundle) {
        this.kind = 1;
        delegate = bundle.a.keySet().iterator();
    }

    public BundleKeyIterator(StringListSource holder) {
        this.kind = 2;
        delegate = holder.strings.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return delegate.hasNext();
            case 1:
                return delegate.hasNext();
            default:
                return delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                return (String) delegate.next();
            case 1:
                return (String) delegate.next();
            default:
                return (String) delegate.next();
        }
    }

    @Override
    public final void remove() {
        // Removal is rejected for every kind, and only kind 1 supplies a message.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException("Remove not supported");
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BundleKeyIterator(StringListView bundle) {
        this.kind = 0;
        delegate = bundle.strings.iterator();
    }
}
