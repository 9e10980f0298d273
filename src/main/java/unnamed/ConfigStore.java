package unnamed;

/** The data transport's uploader side: the event store it reads and the store that counts dropped events. */
public final class ConfigStore {
    public final EventDatabase eventDatabase;
    public final EventDatabase callback;

    public ConfigStore(EventDatabase eventDatabase) {
        this.eventDatabase = eventDatabase;
        this.callback = eventDatabase;
    }
}
