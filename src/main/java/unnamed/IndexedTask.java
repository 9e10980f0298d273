/*
 * Passes a scheduled task's outcome, a value or an error, to the future it was built with,
 * whatever its kind.
 */
package unnamed;

/** Completes a ResolvableScheduledFuture when the scheduled work ends. */
public final class IndexedTask implements TaskCompleter {
    public final int kind;
    public final ResolvableScheduledFuture future;

    public IndexedTask(int kind, ResolvableScheduledFuture future) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public void set(Object value) {
        future.set(value);
    }

    @Override
    public void setException(Throwable error) {
        future.setException(error);
    }
}
