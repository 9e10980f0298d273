/*
 * Hands a completed task to its Action on the executor. The listener is checked under the lock
 * before posting and read again inside the posted run, so a listener cleared in between gets no
 * call.
 */
package unnamed;

/** Runs its continuation (an {@link Action}) on its executor once the task it waits on completed. */
public final class CompleteListener implements Key2.Listener {
    public final Object lock = new Object();
    public final Executor2 executor;
    public Object listener;
    public Object cancelListener;

    public CompleteListener(Executor2 executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Key2 task) {
        synchronized (lock) {
            // With no listener, nothing is posted to the executor.
            if (listener == null) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object action;
                synchronized (lock) {
                    action = listener;
                }
                if (action != null) {
                    ((Action) action).handleTokenResult(task);
                }
            }
        });
    }
}
