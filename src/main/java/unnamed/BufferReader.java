package unnamed;

/** The image reader over a RecycledBuffer that ImageDecoder decodes from. */
public final class BufferReader {
    public final RecycledBuffer buffer;

    public BufferReader(RecycledBuffer buffer) {
        this.buffer = buffer;
    }
}
