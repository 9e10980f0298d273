package unnamed;

/**
 * A group of the measurement client's flags, served once per process by VoProvider.
 */
public interface Vo {
}
