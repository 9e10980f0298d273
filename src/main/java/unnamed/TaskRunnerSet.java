/*
 * Holds the executor, clock, config provider, sink and settings given to its constructor in final
 * fields, while implementing Dispatcher.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TaskRunnerSet implements Dispatcher {

  /**
   * The logger is named after ServiceLocator, not this class, so its records appear under that
   * name.
   */
  public static final Logger logger = Logger.getLogger(ServiceLocator.class.getName());

  public final Sink sink;
  public final Settings settings;
  public final Executor executor;
  public final ClockSource clock;
  public final ConfigProvider config;

  public TaskRunnerSet(
      Executor executor,
      ClockSource clock,
      ConfigProvider config,
      Sink sink,
      Settings settings) {
    this.executor = executor;
    this.clock = clock;
    this.config = config;
    this.sink = sink;
    this.settings = settings;
  }
}
