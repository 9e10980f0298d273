/*
 * Holds two static helpers. One fetches a system pointer icon for a context. The other shuts an
 * executor down and blocks until it has terminated, forcing an immediate shutdown if the waiting
 * thread is interrupted.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {
    public static PointerIcon getHandPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, 1002);
    }

    public static void shutdownAndAwaitTermination(ExecutorService executorService) {
        // Above API 23 the common pool is left alone
        if (Build.VERSION.SDK_INT <= 23 || executorService != ForkJoinPool.commonPool()) {
            // An executor that has already terminated is left untouched.
            boolean isTerminated = executorService.isTerminated();
            if (!isTerminated) {
                executorService.shutdown();
                boolean interrupted = false;
                while (true) {
                    try {
                        if (isTerminated) {
                            break;
                        }
                        // Waits in one-day slices, and the loop ends only once awaitTermination
                        // reports true.
                        isTerminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (!interrupted) {
                            // Only the first interrupt triggers shutdownNow; later interrupts are
                            // absorbed and the wait continues.
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // The interrupt status that was swallowed is restored so callers can still see
                    // it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
