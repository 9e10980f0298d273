package unnamed;

/**
 * A performance metric waiting, with the app's state, to be sent once the monitor has started.
 */
public interface ConfigKey {
}
