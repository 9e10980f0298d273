package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Small text and map helpers of the encoders: messages with a value, one-entry maps, frozen copies. */
public final class ProtoMaps {
    private ProtoMaps() {
    }

    /** The text and the value after it. */
    public static String concat(int value, String text) {
        return text + value;
    }

    /** Appends the value and the suffix and returns the whole text. */
    public static String finishToString(StringBuilder builder, String suffix, int value) {
        return builder.append(value).append(suffix).toString();
    }

    public static HashMap singletonMap(Class key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /** An unmodifiable copy of the map. */
    public static Map build(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }
}
