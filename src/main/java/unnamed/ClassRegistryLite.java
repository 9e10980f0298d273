package unnamed;

/** The lite runtime's registry of message classes. */
public interface ClassRegistryLite extends ClassRegistry {
}
