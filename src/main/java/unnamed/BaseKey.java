package unnamed;

/**
 * A key that a BaseKeyHolder holds.
 */
public interface BaseKey {
}
