package unnamed;

/** The schema of a lite message: writes its fields through a ProtoWriter. */
public interface MessageWriter {
    void writeTo(Object message, ProtoWriter out) throws WriteException;
}
