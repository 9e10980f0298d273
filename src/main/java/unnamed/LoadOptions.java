package unnamed;

/** What a loader is made for; ApiClient2 picks its loader by its own mode alone. */
public final class LoadOptions {
}
