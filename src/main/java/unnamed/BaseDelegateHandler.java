package unnamed;

public abstract class BaseDelegateHandler extends BaseChannel
    implements ConnectionCallbacks, ConnectionFailedListener {

  public Delegate delegate;

  /**
   * Passes null to BaseChannel; delegate stays null until assigned.
   */
  protected BaseDelegateHandler() {
    super(null);
  }
}
