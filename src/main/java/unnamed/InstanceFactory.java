package unnamed;

/** Makes the map an instance is built into. */
public interface InstanceFactory {
    Object createMap();
}
