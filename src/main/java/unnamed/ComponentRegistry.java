/*
 * Maps names to components; every read and write synchronizes on the registry, a repeated name
 * replaces the earlier component, and an unknown name gives null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Components by name. */
public final class ComponentRegistry {
    private final Map<String, Object> components = new HashMap<>();

    public synchronized void put(String name, Object component) {
        components.put(name, component);
    }

    public synchronized Object get(String name) {
        return components.get(name);
    }
}
