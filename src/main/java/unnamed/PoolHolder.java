package unnamed;

/**
 * Each holder is built around a new pool from PoolFactory.newPool.
 */
public final class PoolHolder extends BaseHolder3 {
  public PoolHolder() {
    super(PoolFactory.newPool());
  }
}
