/*
 * Keeps its own copy of the given entries in their iteration order, behind an unmodifiable view
 * that asMap returns on every call.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An unmodifiable map of values.
 */
public final class ValueMap implements ValueMapSource {
    private final Map entries;

    public ValueMap(Map entries) {
        this.entries = Collections.unmodifiableMap(new LinkedHashMap(entries));
    }

    @Override
    public Map asMap() {
        return entries;
    }
}
