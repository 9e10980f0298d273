/*
 * Buffers writes to a file stream in a 65536-byte array requested from an ArrayPool. Bytes are
 * passed on only when the buffer fills, on flush or on close. close flushes, closes the file
 * stream and returns the array to the pool, which leaves buffer null, so nothing may be written
 * after close.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferedOutputStream extends OutputStream {
    public final FileOutputStream out;
    public final ArrayPool pool;
    /**
     * Number of bytes held in buffer; between calls it stays below buffer.length, because a full
     * buffer is written out and reset at once.
     */
    public int count;
    public byte[] buffer;

    public PooledBufferedOutputStream(FileOutputStream out, ArrayPool pool) {
        this.out = out;
        this.pool = pool;
        this.buffer = (byte[]) pool.get(byte[].class, 65536);
    }
    public final void close() throws IOException {
        OutputStream stream = this.out;
        // The finally block closes the file even when flush throws.
        try {
            flush();
        } finally {
            stream.close();
        }
        byte[] bytes = this.buffer;
        if (bytes != null) {
            this.pool.put(bytes);
            this.buffer = null;
        }
    }
    public final void flush() throws IOException {
        int i = this.count;
        OutputStream stream = this.out;
        if (i > 0) {
            stream.write(this.buffer, 0, i);
            this.count = 0;
        }
        stream.flush();
    }
    public final void write(int arg) throws IOException {
        byte[] bytes = this.buffer;
        int index = this.count;
        this.count = index + 1;
        bytes[index] = (byte) arg;
        int newCount = this.count;
        // A full buffer is written out at once, but the file stream itself is not flushed.
        if (newCount == bytes.length && newCount > 0) {
            this.out.write(this.buffer, 0, newCount);
            this.count = 0;
        }
    }
    public final void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }
    public final void write(byte[] buffer, int off, int len) throws IOException {
        int remaining;
        int written = 0;
        // Example with a 65536-byte buffer that already holds 100 bytes and len 70000: the first
        // pass copies 65436 bytes, fills the buffer and writes it, and the second pass copies the
        // last 4564. With an empty buffer, a len of 70000 is written directly.
        do {
            remaining = len - written;
            int offset = off + written;
            int buffered = this.count;
            OutputStream stream = this.out;
            // large writes into an empty buffer go straight to the stream
            if (buffered == 0 && remaining >= this.buffer.length) {
                stream.write(buffer, offset, remaining);
                return;
            }
            int min = Math.min(remaining, this.buffer.length - buffered);
            System.arraycopy(buffer, offset, this.buffer, this.count, min);
            this.count += min;
            written += min;
            int newCount = this.count;
            byte[] bytes = this.buffer;
            if (newCount == bytes.length && newCount > 0) {
                stream.write(bytes, 0, newCount);
                this.count = 0;
            }
        } while (written < len);
    }
}
