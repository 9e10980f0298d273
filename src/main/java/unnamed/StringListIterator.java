/*
 * Wraps a list iterator over the strings field of a StringListSource or StringListView, starting
 * at a given index, and forwards reads to it while casting each element to String. The chosen
 * constructor sets kind to 0 or 1, but every method runs the same code for both values. add, set
 * and remove always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

/** A read-only list iterator over a list of strings. */
public final class StringListIterator implements ListIterator {
  public final int kind;
  public final ListIterator delegate;

  public StringListIterator(final StringListView container, final int startIndex) {
    kind = 1;
    // The delegate starts at startIndex, so the first next() returns that element. An index
    // outside 0 to size makes listIterator throw IndexOutOfBoundsException.
    delegate = container.strings.listIterator(startIndex);
  }

  @Override
  public final void add(final Object value) {
    switch (kind) {
      case 0: {
        // The cast runs before the throw, so a non-String argument raises ClassCastException
        // instead of UnsupportedOperationException.
        String s = (String) value;
        throw new UnsupportedOperationException();
      }
      default: {
        String s = (String) value;
        throw new UnsupportedOperationException();
      }
    }
  }

  @Override
  public final boolean hasNext() {
    switch (kind) {
      case 0:
        return delegate.hasNext();
      default:
        return delegate.hasNext();
    }
  }

  @Override
  public final boolean hasPrevious() {
    switch (kind) {
      case 0:
        return delegate.hasPrevious();
      default:
        return delegate.hasPrevious();
    }
  }

  @Override
  public final Object next() {
    switch (kind) {
      case 0:
        // A non-String element in the list throws ClassCastException here instead of being
        // returned.
        return (String) delegate.next();
      default:
        return (String) delegate.next();
    }
  }

  @Override
  public final int nextIndex() {
    switch (kind) {
      case 0:
        return delegate.nextIndex();
      default:
        return delegate.nextIndex();
    }
  }

  @Override
  public final Object previous() {
    switch (kind) {
      case 0:
        return (String) delegate.previous();
      default:
        return (String) delegate.previous();
    }
  }

  @Override
  public final int previousIndex() {
    switch (kind) {
      case 0:
        return delegate.previousIndex();
      default:
        return delegate.previousIndex();
    }
  }

  @Override
  public final void remove() {
    switch (kind) {
      case 0:
        throw new UnsupportedOperationException();
      default:
        throw new UnsupportedOperationException();
    }
  }

  @Override
  public final void set(final Object value) {
    switch (kind) {
      case 0: {
        String s = (String) value;
        throw new UnsupportedOperationException();
      }
      default: {
        String s = (String) value;
        throw new UnsupportedOperationException();
      }
    }
  }

  public StringListIterator(final StringListSource container, final int startIndex) {
    kind = 0;
    delegate = container.strings.listIterator(startIndex);
  }
}
