package unnamed;

/** An immutable run of bytes (a protobuf bytes field). */
public abstract class ByteData {
    public abstract int size();

    public abstract byte byteAt(int index);
}
