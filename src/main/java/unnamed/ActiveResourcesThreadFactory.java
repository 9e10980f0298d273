/*
 * Creates each thread under one fixed name, running the task inside a WrappedRunnable built with
 * 0.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ActiveResourcesThreadFactory implements ThreadFactory {
   public final Thread newThread(Runnable runnable) {
      return new Thread(new WrappedRunnable(runnable, 0), "glide-active-resources");
   }
}
