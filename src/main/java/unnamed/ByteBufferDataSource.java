/*
 * Serves the media framework's random-access reads from a byte buffer. Each read goes through a
 * duplicate, so the shared buffer's own position never moves, and the size reported is the
 * buffer's limit.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/** A video's bytes in a buffer, as a media data source. */
public final class ByteBufferDataSource extends MediaDataSource {
    private final ByteBuffer buffer;

    public ByteBufferDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] out, int offset, int size) {
        // At or past the limit there is nothing left, and -1 marks the end of data.
        if (position >= buffer.limit()) {
            return -1;
        }
        // Reads no more than what is left: with limit 100, position 90 and size 16, the count is
        // 10.
        int count = (int) Math.min(size, buffer.limit() - position);
        ByteBuffer view = buffer.duplicate();
        view.position((int) position);
        view.get(out, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
