package unnamed;

/**
 * Makes a new object for a FactoryPool whose pool is empty.
 */
public interface ObjectFactory<T> {
    T create();
}
