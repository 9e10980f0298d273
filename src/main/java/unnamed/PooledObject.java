package unnamed;

/**
 * An object a FactoryPool hands out, whose state tells whether it is back in the pool.
 */
public interface PooledObject {
    PoolState getState();
}
