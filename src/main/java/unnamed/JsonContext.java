package unnamed;

/**
 * The JSON binding's context that a bound field reads and writes its value through.
 */
public final class JsonContext {
}
