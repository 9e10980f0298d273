package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Setting and disposing a subscription held in an atomic field. */
public final class DisposableUtils {
    /** Marks a field whose subscription was disposed. */
    public static final Disposable2 DISPOSED = new Disposable2() {
        @Override
        public void dispose() {
        }
    };

    private DisposableUtils() {
    }

    /** Sets the field once; a later one is disposed (and reported unless the field was disposed). */
    public static boolean setOnce(AtomicReference<Disposable2> field, Disposable2 d) {
        if (d == null) {
            throw new NullPointerException("d is null");
        }
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                ErrorReporter.report(new DuplicateSubscriptionException());
            }
            return false;
        }
        return true;
    }

    public static boolean dispose(AtomicReference<Disposable2> field) {
        Disposable2 current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }
}
