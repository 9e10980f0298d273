/*
 * Iterator view that passes hasNext through and wraps each String the delegate yields in a new
 * KeyWrapper.
 */
package unnamed;

import java.util.Iterator;

public final class WrappingStringIterator implements Iterator {
    public final Iterator delegate;

    public WrappingStringIterator(final Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        // A non-String element throws ClassCastException. remove is not overridden, so the
        // interface default throws UnsupportedOperationException.
        String next = (String) this.delegate.next();
        return new KeyWrapper(next);
    }
}
