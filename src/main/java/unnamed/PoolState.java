package unnamed;

/**
 * Whether a pooled object is in its pool (released) or handed out.
 */
public final class PoolState {
    public boolean inPool;
}
