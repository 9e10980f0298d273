package unnamed;

/** Makes a value that may fail. */
public interface ResultSupplier {
    Object produce() throws Exception;
}
