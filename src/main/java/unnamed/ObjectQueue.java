package unnamed;

/**
 * A queue of untyped items; offer reports whether the item was accepted.
 */
public interface ObjectQueue {
	  void clear();

	  boolean isEmpty();

	  boolean offer(Object item);

	  Object poll();
	}
