package unnamed;

/** The measurement client's feature flags; their values are read through FlagRegistry. */
public final class FeatureFlagsImpl implements FeatureFlags, SessionFlags, FlagValues {
}
