package unnamed;

import java.io.Serializable;

/** An immutable run of bytes (a protobuf bytes field); EMPTY is a field's default. */
public abstract class ByteData implements Serializable {
    public static final ByteData EMPTY = new ByteStrings(new byte[0]);

    public abstract int size();

    public abstract byte byteAt(int index);
}
