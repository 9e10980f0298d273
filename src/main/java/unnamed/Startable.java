package unnamed;

/**
 * Something that can be started and stopped.
 */
public interface Startable {
  /**
   * This interface enforces no call order and does not define repeated calls.
   */
  void start();

  void stop();
}
