/*
 * Input stream wrapper that stops handing out data after a fixed byte budget. Each read and skip
 * lowers the budget, and once it reaches zero the stream reports end of stream even if the wrapped
 * stream has more. mark and reset save and restore the budget together with the wrapped stream's
 * position.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Bytes still allowed; 0 makes every read return -1.
     */
    public long bytesRemaining;
    /**
     * -1 means no mark has been set.
     */
    public long markPosition;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        this.markPosition = -1L;
        // 1,048,577 bytes is 1 MiB plus one byte.
        this.bytesRemaining = 1048577L;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        // The int cast cannot overflow, since the minimum is at most the int from available().
        return (int) Math.min(this.in.available(), this.bytesRemaining);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int readLimit) {
        this.in.mark(readLimit);
        // Saving the budget lets reset restore it along with the position.
        this.markPosition = this.bytesRemaining;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        int read;
        if (this.bytesRemaining == 0 || (read = this.in.read()) == -1) {
            return -1;
        }
        this.bytesRemaining--;
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        if (!this.in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        long mark = this.markPosition;
        if (mark == -1) {
            throw new IOException("Mark not set");
        }
        this.in.reset();
        // For example, marking with 100 bytes left, reading 30 (leaving 70), then resetting brings
        // the budget back to 100.
        this.bytesRemaining = mark;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long n) throws IOException {
        // Never skips past the budget, and only the bytes actually skipped are subtracted.
        long min = Math.min(n, this.bytesRemaining);
        long skip = this.in.skip(min);
        this.bytesRemaining -= skip;
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int off, int len) throws IOException {
        long remaining = this.bytesRemaining;
        if (remaining == 0) {
            return -1;
        }
        // The length shrinks to what is left, so a request for 8192 bytes with 10 left reads at
        // most 10.
        int read = this.in.read(buffer, off, (int) Math.min(len, remaining));
        // A -1 end-of-stream result must not be subtracted from the budget.
        if (read != -1) {
            this.bytesRemaining -= read;
        }
        return read;
    }
}
