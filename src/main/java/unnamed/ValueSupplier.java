package unnamed;

/** Reads a flag's current value. */
public interface ValueSupplier {
    Object get();
}
