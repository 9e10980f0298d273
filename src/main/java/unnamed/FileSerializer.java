/*
 * Contract for writing an object out and reading one back from a given file.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileSerializer {
    void write(Object serializable) throws IOException;

    Object read(File targetFile) throws FileNotFoundException;

    Class getTargetClass();
}
