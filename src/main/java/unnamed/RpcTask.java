package unnamed;

/** A request to the messaging service waiting for its answer; the timeout fails it (DispatchTask default kind). */
public final class RpcTask {
    public final Key2 result = new Key2();

    /** Fails the request unless it already completed. */
    public boolean trySetException(Exception e) {
        synchronized (result.lock) {
            if (result.complete) {
                return false;
            }
        }
        result.setException(e);
        return true;
    }
}
