package unnamed;

/** Writes a message's fields to a CodedOutput (CompositeHandler kind 1). */
public interface ValueWriter {
    void writeMessage(int fieldNumber, ByteStrings value) throws WriteFailedException;

    void writeGroup(int fieldNumber, Object message, CollectionOps ops) throws WriteFailedException;

    void writeMessageWithSize(int fieldNumber, Object message, CollectionOps ops) throws WriteFailedException;
}
