package unnamed;

/**
 * Flag for the maximum session length, in minutes.
 */
public final class MaxSessionDurationFlag extends ConfigEntry {
  /**
   * Not assigned in this class, so it is null until some caller sets it.
   */
  public static MaxSessionDurationFlag INSTANCE;

  @Override
  public String getFlagName() {
    return "com.google.firebase.perf.SessionsMaxDurationMinutes";
  }

  @Override
  public String getConfigKey() {
    return "sessions_max_length_minutes";
  }
}
