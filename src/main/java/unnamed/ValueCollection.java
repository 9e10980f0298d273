package unnamed;

import java.util.List;

/**
 * A list of string values that a ValueMatcher looks through.
 */
public final class ValueCollection {
    public final List<String> items;

    public ValueCollection(List<String> items) {
        this.items = items;
    }
}
