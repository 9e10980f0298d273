package unnamed;

/**
 * How many events of one log source were dropped, and why.
 */
public final class DroppedEventStats {
    public final long eventsDroppedCount;
    public final int reason;

    public DroppedEventStats(long eventsDroppedCount, int reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }
}
