package unnamed;

import java.io.File;

/** Files kept on disk under a key. */
public interface DiskCache {
    File get(String key);
}
