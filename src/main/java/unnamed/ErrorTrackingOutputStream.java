/*
 * Passes each write, flush and close to the wrapped file stream and swallows any IOException. The
 * failure is recorded by setting hasErrors on the CacheEditor, so it shows only through that
 * shared flag.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Forwards to a file stream and marks the owner as failed instead of throwing when an
 * I/O error occurs.
 */
public final class ErrorTrackingOutputStream extends FilterOutputStream {
  public final CacheEditor gifEncoder;

  public ErrorTrackingOutputStream(CacheEditor gifEncoder, FileOutputStream actualOut) {
    super(actualOut);
    this.gifEncoder = gifEncoder;
  }

  @Override public void write(byte[] buffer, int offset, int length) {
    try {
      // Forwards the whole slice in one call instead of falling back on FilterOutputStream's
      // default of writing one byte at a time.
      out.write(buffer, offset, length);
    } catch (IOException e) {
      gifEncoder.hasErrors = true;
    }
  }

  @Override public void write(int oneByte) {
    try {
      out.write(oneByte);
    } catch (IOException e) {
      gifEncoder.hasErrors = true;
    }
  }

  @Override public void flush() {
    try {
      out.flush();
    } catch (IOException e) {
      gifEncoder.hasErrors = true;
    }
  }

  @Override public void close() {
    try {
      // A failing close also only sets the flag, so the caller gets no exception from this method.
      out.close();
    } catch (IOException e) {
      gifEncoder.hasErrors = true;
    }
  }
}
