package unnamed;

/**
 * The Vp flags; their values are read through FlagRegistry.
 */
public final class VpFactory implements Vp {
}
