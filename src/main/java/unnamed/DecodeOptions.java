package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Options of one load, by key; a key not set reads as null. */
public final class DecodeOptions {
    public final Map<Object, Object> values = new HashMap<>();

    public Object get(Object key) {
        return values.get(key);
    }
}
