/*
 * Runs two tasks on the main thread after a view's first pre-draw pass and then detaches itself
 * from the view tree.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicReference;

public final class PreDrawRunner implements ViewTreeObserver.OnPreDrawListener {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * getAndSet lets only the first onPreDraw that takes the view go on, even if another call
     * arrives before removal takes effect.
     */
    public final AtomicReference viewRef;
    public final FrameRunnable firstTask;
    public final FrameRunnable frontTask;

    public PreDrawRunner(View view, FrameRunnable firstTask, FrameRunnable frontTask) {
        this.viewRef = new AtomicReference(view);
        this.firstTask = firstTask;
        this.frontTask = frontTask;
    }

    @Override
    public final boolean onPreDraw() {
        // Runs only once: the view reference is cleared on the first call
        View view = (View) this.viewRef.getAndSet(null);
        if (view == null) {
            return true;
        }
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.mainHandler.post(this.firstTask);
        // Posting at the front of the queue makes frontTask run before firstTask, even though it
        // is posted second.
        this.mainHandler.postAtFrontOfQueue(this.frontTask);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
