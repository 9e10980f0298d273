package unnamed;

/** The flag values the measurement client reads when a session starts. */
public interface FlagValues {
}
