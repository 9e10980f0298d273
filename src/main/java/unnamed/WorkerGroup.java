/*
 * Creates size executors up front, each built from the same thread factory; for example, size 4
 * gives four executors sharing one factory.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class WorkerGroup {
  public final ThreadFactoryExecutor[] workers;
  public long counter;
  public final int size;

  public WorkerGroup(int size, ThreadFactory factory) {
    this.size = size;
    this.workers = new ThreadFactoryExecutor[size];
    for (int i = 0; i < size; i++) {
      workers[i] = new ThreadFactoryExecutor(factory);
    }
  }
}
