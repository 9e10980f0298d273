/*
 * Pairs a target class with wrapping values into Resettable2 objects.
 */
package unnamed;

public interface TypeHandler {
    Resettable2 wrap(Object value);

    Class getTargetClass();
}
