package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.priralio.usimlib.TsmResponse;

/**
 * Two roles. A file of the resource store opened by name (under ResourceCache.basePath): mode 1
 * reads it; modes 2 and 3 write it anew and mode 4 appends to it, each with an input side on the
 * file too. And the lock a card command waits on for the TSM agent's answer, which the agent's
 * listener stores in response before it wakes the command.
 */
public final class SessionUtil {
    public Object input;
    public Object output;
    public Object appletManager;
    public TsmResponse response;

    public SessionUtil(int kind, Object appletManager) {
        this.appletManager = appletManager;
    }

    public SessionUtil(String name, int mode) throws IOException {
        File file = BaseClientBuilder.file(name);
        output = mode >= 2 ? new BufferedOutputStream(new FileOutputStream(file, mode == 4)) : null;
        input = new BufferedInputStream(new FileInputStream(file));
    }
}
