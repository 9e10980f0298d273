package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base of fusable subscriptions: an atomic state word, and queue methods whose producer side
 * is not used (offer fails). Subclasses name cancelling and fusing either way.
 */
public abstract class AtomicQueue extends AtomicInteger implements FusableQueue, Disposable2 {
    public void markCancelled() {
        cancel();
    }

    public void cancel() {
        markCancelled();
    }

    @Override
    public void dispose() {
        cancel();
    }

    public int requestFusionMode() {
        return requestFusion();
    }

    @Override
    public int requestFusion() {
        return requestFusionMode();
    }

    @Override
    public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
