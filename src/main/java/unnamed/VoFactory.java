package unnamed;

/**
 * The Vo flags; their values are read through FlagRegistry.
 */
public final class VoFactory implements Vo {
}
