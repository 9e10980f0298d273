/*
 * Empties the List given to accept; an argument that is not a List fails the cast.
 */
package unnamed;

import java.util.List;

public final class ListClearer implements ValueCallback {

	@Override
	public final void accept(Object obj) {
		((List) obj).clear();
	}
}
