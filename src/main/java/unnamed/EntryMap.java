package unnamed;

import java.util.LinkedHashMap;

/**
 * A JSON object's members, by name in their order.
 */
public final class EntryMap extends LinkedHashMap<String, BaseElement> {
}
