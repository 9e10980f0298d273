/*
 * Holds one mutable int, which starts at zero and is read and written directly.
 */
package unnamed;

public final class CounterHolder {

	public int value;

	public CounterHolder() {
	}
}
