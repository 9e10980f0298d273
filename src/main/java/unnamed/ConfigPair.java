package unnamed;

/**
 * Holds a ConfigKey and a ProcessState. Both references are stored as given and never reassigned.
 */
public final class ConfigPair {
    public final ConfigKey first;
    public final ProcessState second;

    public ConfigPair(ConfigKey first, ProcessState second) {
        this.first = first;
        this.second = second;
    }
}
