package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Passes a stream's signals on to its downstream after subscribing on another thread; disposing it
 * stops both the upstream and the scheduled subscribe.
 */
public final class SubscribeOnObserver extends AtomicReference<Disposable2> implements QueueOwner, Disposable2 {
    public final QueueOwner downstream;
    public final AtomicReference<Disposable2> upstream = new AtomicReference<>();

    public SubscribeOnObserver(QueueOwner downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable2 subscription) {
        DisposableUtils.setOnce(upstream, subscription);
    }

    @Override
    public void onNext(Object value) {
        downstream.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        downstream.onError(error);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void dispose() {
        DisposableUtils.dispose(upstream);
        DisposableUtils.dispose(this);
    }
}
