/*
 * Holds one process-wide instance, built in the static initializer from a ComponentAdapter made
 * with 0 and the main looper.
 */
package unnamed;

import android.os.Looper;

/**
 * Shared instance created with the main looper.
 */
public final class MainExecutor2 {

  public static final MainExecutor2 instance;

  public final ComponentAdapter executor;

  public MainExecutor2(ComponentAdapter executor, Looper looper) {
    this.executor = executor;
  }

  static {
    instance = new MainExecutor2(new ComponentAdapter(0), Looper.getMainLooper());
  }
}
