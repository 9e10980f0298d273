package unnamed;

/**
 * Counts the components made on it and those of them initialized.
 */
public final class ComponentHost {
    public int componentCount;
    public int initializedCount;
}
