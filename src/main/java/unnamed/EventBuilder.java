/*
 * Copies an event's metadata into a mutable map and lets addMetadata add entries to it; build
 * makes a new Event from the base's other fields and that map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Builds an event from another with more metadata. */
public final class EventBuilder {
    private final Event base;
    private final Map<String, String> metadata;

    public EventBuilder(Event base) {
        this.base = base;
        // A copy, so adding metadata leaves the base event unchanged.
        this.metadata = new HashMap<>(base.metadata);
    }

    public EventBuilder addMetadata(String name, String value) {
        // Reusing a name replaces its previous value.
        metadata.put(name, value);
        return this;
    }

    public Event build() {
        return new Event(base.transportName, base.payload, base.eventMillis, base.uptimeMillis, metadata);
    }
}
