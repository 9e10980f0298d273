/*
 * Contract for an object that exposes a current value and can be reset.
 */
package unnamed;

public interface Resettable2 {
    Object getValue();

    void reset();
}
