package unnamed;

/**
 * An element of the JSON tree; equal elements have equal hashes.
 */
public abstract class BaseElement {
    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();
}
