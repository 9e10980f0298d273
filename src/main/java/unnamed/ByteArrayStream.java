package unnamed;

import java.io.OutputStream;

/**
 * Counts the bytes written to it, to learn a nested message's length before it is written.
 */
public final class ByteArrayStream extends OutputStream {
    public long size;

    @Override
    public void write(int b) {
        size++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        size += len;
    }
}
