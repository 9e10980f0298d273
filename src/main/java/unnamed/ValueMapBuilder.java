package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the entries of a ValueMap.
 */
public final class ValueMapBuilder {
    public final Map entries = new LinkedHashMap();
}
