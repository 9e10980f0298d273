package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The image loader's disk cache: the file of an image URI, and saving an image's stream under it. */
public interface ImageDiskCache {
    File get(String imageUri);

    boolean save(String imageUri, InputStream imageStream, ProgressListener listener) throws IOException;
}
