package unnamed;

/** Makes a component from its dependencies. */
public interface Creator {
    Object create(ValueType dependencies);
}
