/*
 * Holds at most one value behind an atomic integer state. poll returns value only while the state
 * is HAS_VALUE, then moves to CONSUMED, so a second poll returns null. clear and markCancelled
 * drop the value. isEmpty is true in every state except HAS_VALUE, and requestFusionMode always
 * answers 2.
 */
package unnamed;

public final class SingleValueQueue extends AtomicQueue {

    private static final int CANCELLED = 4;

    private static final int FUSED = 8;

    private static final int HAS_VALUE = 16;

    private static final int CONSUMED = 32;

    public Object value;

    public final QueueOwner source;

    public SingleValueQueue(QueueOwner source) {
        this.source = source;
    }

    @Override
    public final void markCancelled() {
        set(CANCELLED);
        value = null;
    }

    @Override
    public final void clear() {
        lazySet(CONSUMED);
        value = null;
    }

    @Override
    public final int requestFusionMode() {
        lazySet(FUSED);
        return 2;
    }

    public final boolean isCancelled() {
        return get() == CANCELLED;
    }

    @Override
    public final boolean isEmpty() {
        return get() != HAS_VALUE;
    }

    @Override
    public final Object poll() {
        if (get() == HAS_VALUE) {
            Object v = value;
            this.value = null;
            lazySet(CONSUMED);
            return v;
        }
        return null;
    }
}
