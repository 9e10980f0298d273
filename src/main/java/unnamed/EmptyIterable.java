package unnamed;

import java.util.Iterator;

/**
 * An iterable that always hands out the shared empty iterator.
 */
public final class EmptyIterable implements Iterable {

	@Override
	public final Iterator iterator() {
		return StringUtil.EMPTY_ITERATOR;
	}
}
