/*
 * Completes a shared Key2 at most once through the try methods: the first caller to set complete
 * under its lock wins, and listeners are flushed only after the lock is released.
 */
package unnamed;

public final class CompletableTask {
  public final Key2 source = new Key2();

  public final void setResult(Object obj) {
    this.source.setResult(obj);
  }

  public final boolean trySetException(Exception exc) {
    Key2 task = this.source;
    Checks.checkNotNull(exc, "Exception must not be null");
    synchronized (task.lock) {
      if (task.complete) {
        // The task is already completed, so the exception is dropped and false reports that.
        return false;
      }
      task.complete = true;
      task.exception = exc;
    }
    task.listenerQueue.flush(task);
    return true;
  }

  public final void trySetResult(Object obj) {
    Key2 task = this.source;
    Object lock = task.lock;
    synchronized (lock) {
      if (task.complete) {
        return;
      }
      task.complete = true;
      task.result = obj;
    }
    task.listenerQueue.flush(task);
  }
}
