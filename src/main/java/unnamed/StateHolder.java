/*
 * Contract for cloneable, resettable objects that expose a state and a store.
 */
package unnamed;

public interface StateHolder extends Cloneable {
    CloseableBase getState();

    ConfigEntry getStore();

    void reset();
}
