/*
 * Holds files with their open streams and closes every non-null stream on close. Checked
 * exceptions from a close are swallowed so the remaining streams still close, while a runtime
 * exception is rethrown and ends the loop.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class MultiStream implements Closeable {
  public final File[] files;
  public final InputStream[] streams;

  public MultiStream(File[] files, InputStream[] streams) {
    this.files = files;
    this.streams = streams;
  }

  @Override public final void close() {
    for (Closeable in : streams) {
      Charset charset = StreamUtils.charset;
      if (in != null) {
        try {
          in.close();
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e) {
        }
      }
    }
  }
}
