package unnamed;

/** The session part of the measurement client's feature flags. */
public interface SessionFlags {
}
