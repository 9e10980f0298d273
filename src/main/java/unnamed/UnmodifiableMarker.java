package unnamed;

/** An enum value of an encoded message: its number on the wire. */
public interface UnmodifiableMarker {
    int getCode();
}
