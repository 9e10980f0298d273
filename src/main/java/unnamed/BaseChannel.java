package unnamed;

/**
 * A connection's handler over its owner, which may be null.
 */
public abstract class BaseChannel {
    public final Object owner;

    protected BaseChannel(Object owner) {
        this.owner = owner;
    }
}
