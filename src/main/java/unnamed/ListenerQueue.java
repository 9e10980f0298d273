package unnamed;

import java.util.ArrayDeque;

/** A task's completion listeners; flush hands the completed task to each one once. */
public final class ListenerQueue {
    private final ArrayDeque<CompleteListener> queue = new ArrayDeque<>();

    public synchronized void add(CompleteListener listener) {
        queue.add(listener);
    }

    public void flush(Key2 task) {
        while (true) {
            CompleteListener listener;
            synchronized (this) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.onComplete(task);
        }
    }
}
