package unnamed;

/**
 * A segment of a buffer.
 *
 * <p>Each segment in a buffer is a circularly-linked list node referencing the following and
 * preceding segments in the buffer.
 */
public final class ByteSegment {
	/** The Constant SIZE: 8192. */
	private static final int SIZE = 8192;

	/** True for a segment that allocated its own byte array. */
	public final boolean shared;
	public final byte[] data;

	/** True for a segment that wraps a byte array it was given. */
	public boolean owner;

	/** The pos. */
	public int pos;

	/** The limit. */
	public int limit;

	/** The prev. */
	public ByteSegment prev;

	/** The next. */
	public ByteSegment next;

	/**
	 * ByteSegment
	 */
	public ByteSegment() {
		shared = true;
		owner = false;
		data = new byte[SIZE];
	}

	/**
	 * Instantiates a new ByteSegment.
	 *
	 * @param pos the pos
	 * @param limit the limit
	 * @param data the data
	 */
	public ByteSegment(int pos, int limit, byte[] data) {
		this.data = data;
		this.pos = pos;
		this.limit = limit;
		shared = false;
		owner = true;
	}

	/** Unlinks this segment and returns the following one, or null if it was the only one. */
	public final ByteSegment pop() {
		ByteSegment result = next != this ? next : null;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
		return result;
	}
}
