package unnamed;

/**
 * Each holder builds from the default instance.
 */
public final class PoolHolder extends BaseHolder3 {
  public PoolHolder() {
    super(DefaultFlagSource.getDefaultInstance());
  }
}
