package unnamed;

/**
 * Defines the states which the application can be in.
 *
 */
public enum ProcessState implements UnmodifiableMarker {
  /**
   * getCode returns these explicit numbers, not ordinal(). Unknown is 0.
   */
  APPLICATION_PROCESS_STATE_UNKNOWN(0),

  /** Application is in the foreground. */
  FOREGROUND(1),

  /** Application is in background. */
  BACKGROUND(2),

  /** Application is both in foreground and background. */
  FOREGROUND_BACKGROUND(3),
  ;

  public final int code;

  ProcessState(int code) {
    this.code = code;
  }

  @Override
  public int getCode() {
    return code;
  }
}
