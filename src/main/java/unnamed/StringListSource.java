package unnamed;

import java.util.List;

/**
 * An unmodifiable list of strings, read through StringListIterator.
 */
public final class StringListSource {
    public final List<String> strings;

    public StringListSource(List<String> strings) {
        this.strings = strings;
    }
}
