package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered stream that can go back to its mark (an image decoder reads the header, then
 * rewinds); its buffer comes from the pool and goes back on release.
 */
public final class RewindableStream extends BufferedInputStream {
    private final ArrayPool pool;

    public RewindableStream(InputStream in, ArrayPool pool) {
        super(in, 1);
        this.pool = pool;
        this.buf = (byte[]) pool.get(byte[].class, 64 * 1024);
    }

    /** Goes back to the mark; a mark that was read past fails. */
    @Override
    public synchronized void reset() {
        try {
            super.reset();
        } catch (IOException e) {
            throw new IllegalStateException("Mark has been invalidated", e);
        }
    }

    /** Returns the buffer to the pool; the stream can't be read after it. */
    public synchronized void release() {
        if (buf != null) {
            pool.put(buf);
            buf = null;
        }
    }
}
