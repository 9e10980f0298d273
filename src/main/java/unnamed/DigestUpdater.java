package unnamed;

import java.io.IOException;

/** Reads an image header: unsigned bytes and shorts, and skips. Readers name the byte read either way. */
public interface DigestUpdater {
    int readUnsignedShort() throws IOException;

    long skip(long count) throws IOException;

    default short readUnsignedByte() throws IOException {
        return readShort();
    }

    default short readShort() throws IOException {
        return readUnsignedByte();
    }
}
