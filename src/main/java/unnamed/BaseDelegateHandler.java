/*
 * Abstract channel base that passes null to BaseChannel and holds a public, settable delegate.
 */
package unnamed;

public abstract class BaseDelegateHandler extends BaseChannel
    implements ConnectionListener, ConnectionFailedCallback {

  public Delegate delegate;

  protected BaseDelegateHandler() {
    super(null);
  }
}
