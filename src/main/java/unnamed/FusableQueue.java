package unnamed;

/**
 * A subscription that is also its items' queue: requestFusion answers 0 (not fused), 1 (the queue
 * is complete already) or 2 (items are to be polled as they come).
 */
public interface FusableQueue extends ObjectQueue {
    int requestFusion();
}
