package unnamed;

/** Provides an instance (a Factory that callers keep as a provider). */
public interface Provider extends Factory {
}
