package unnamed;

import java.io.File;

/** Files for image data: the cached file of a key, writing decoded data to a file, and clearing them. */
public interface FileOpener {
    File getCacheFile(CacheKey2 key);

    boolean encodeToFile(Object data, File file, DecodeOptions options);

    void clearResources();
}
