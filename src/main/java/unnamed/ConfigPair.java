package unnamed;

/**
 * Holds a ConfigKey and an AppState. Both references are stored as given and never reassigned.
 */
public final class ConfigPair {
    public final ConfigKey first;
    public final AppState second;

    public ConfigPair(ConfigKey first, AppState second) {
        this.first = first;
        this.second = second;
    }
}
