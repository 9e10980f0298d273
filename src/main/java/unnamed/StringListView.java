package unnamed;

import java.util.List;

/**
 * A read-only view of a list of strings.
 */
public final class StringListView {
    public final List<String> strings;

    public StringListView(List<String> strings) {
        this.strings = strings;
    }
}
