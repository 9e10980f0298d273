/*
 * Holds one event's transport name, payload, event and uptime timestamps and metadata, and hands
 * out an EventBuilder for deriving a copy with more metadata.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An event waiting to be sent: its transport, payload, times and metadata. */
public final class Event {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public Event(String transportName, byte[] payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        // Copying and then wrapping means later changes to the caller's map don't reach the event
        // and the event's own map can't be changed; a null map throws NullPointerException.
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    public EventBuilder toBuilder() {
        return new EventBuilder(this);
    }
}
