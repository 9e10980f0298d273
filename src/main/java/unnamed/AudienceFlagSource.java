package unnamed;

/**
 * The flags that the measurement client's audience filters read.
 */
public interface AudienceFlagSource {
}
