package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file of the resource store opened by name (under ResourceCache.basePath): mode 1 reads it;
 * modes 2 and 3 write it anew and mode 4 appends to it, each with an input side on the file too.
 */
public final class SessionUtil {
    public final Object input;
    public final Object output;

    public SessionUtil(String name, int mode) throws IOException {
        File file = BaseClientBuilder.file(name);
        output = mode >= 2 ? new BufferedOutputStream(new FileOutputStream(file, mode == 4)) : null;
        input = new BufferedInputStream(new FileInputStream(file));
    }
}
