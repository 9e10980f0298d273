package unnamed;

/** Where an event goes: the back end by name, its extras, and the priority it is sent with. */
public abstract class TransportContext extends TransportContextBase {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    protected TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
