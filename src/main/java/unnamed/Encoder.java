package unnamed;

import java.io.File;

/** Writes data to a file for the disk cache; false when it could not. */
public interface Encoder {
    boolean writeStreamToFile(Object data, File file, DecodeOptions options);
}
