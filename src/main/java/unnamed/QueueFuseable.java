package unnamed;

/** A fusable queue that is also a subscription that can be stopped (EmptyQueue: the queue of a stream that has ended). */
public interface QueueFuseable extends FusableQueue, Disposable2 {
}
