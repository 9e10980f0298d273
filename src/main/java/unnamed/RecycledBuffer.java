package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * A reusable wrapper that reads from the stream it is given; release lets go of the stream and
 * puts the wrapper back in the shared pool.
 */
public final class RecycledBuffer extends InputStream {
    public static final ArrayDeque<RecycledBuffer> pool = new ArrayDeque<>();
    public InputStream stream;

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return stream.read(b, off, len);
    }

    public void release() {
        stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }
}
