package unnamed;

/** Receives a stream's signals: its subscription, each item, then an error or completion. */
public interface QueueOwner {
    void onSubscribe(Disposable2 subscription);

    void onNext(Object value);

    void onError(Throwable error);

    void onComplete();
}
