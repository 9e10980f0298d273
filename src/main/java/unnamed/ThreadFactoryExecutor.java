/*
 * Passes the given thread factory to ThreadPoolBase and adds no behavior.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryExecutor extends ThreadPoolBase {

  public ThreadFactoryExecutor(ThreadFactory factory) {
    super(factory);
  }

}
