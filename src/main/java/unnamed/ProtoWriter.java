package unnamed;

/** Writes a lite message's fields to a CodedOutput (TaggedDelegate kind 24). */
public interface ProtoWriter {
    void writeInt32(int fieldNumber, int value) throws WriteException;

    void writeInt64(int fieldNumber, long value) throws WriteException;

    void writeBytes(int fieldNumber, ByteData value) throws WriteException;

    void writeMessage(int fieldNumber, Object message, MessageWriter writer) throws WriteException;

    void writeGroup(int fieldNumber, Object message, MessageWriter writer) throws WriteException;
}
