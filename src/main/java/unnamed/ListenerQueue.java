package unnamed;

import java.util.ArrayDeque;

/** A task's completion listeners; flush hands the completed task to each one once. */
public final class ListenerQueue {
    private final ArrayDeque<Key2.Listener> queue = new ArrayDeque<>();

    public synchronized void add(Key2.Listener listener) {
        queue.add(listener);
    }

    public void flush(Key2 task) {
        while (true) {
            Key2.Listener listener;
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
