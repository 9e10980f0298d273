package unnamed;

/**
 * The JSON binding's mapper that asks the adapter factories; the factories here don't call it.
 */
public final class JsonMapper {
}
