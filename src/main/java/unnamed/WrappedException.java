package unnamed;

/**
 * Unchecked wrapper so a checked Throwable can propagate, kept as the cause.
 */
public final class WrappedException extends RuntimeException {
	public WrappedException(Throwable th) {
		super(th);
	}
}
