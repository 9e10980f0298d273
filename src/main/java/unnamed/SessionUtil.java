package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.priralio.usimlib.TsmResponse;

/**
 * Two roles. A file of the resource store opened by name (under ResourceCache.basePath): mode 1
 * reads it; modes 2 and 3 write it anew and mode 4 appends to it, each with an input side on the
 * file too. And the lock a card command waits on for the TSM agent's answer, which the agent's
 * listener stores in response before it wakes the command. As the messaging client's request
 * helper: the requests in flight by name (cache), and handing an intent to the app's messaging
 * service.
 */
public final class SessionUtil {
    public Object input;
    public Object output;
    public Object appletManager;
    public TsmResponse response;
    public final ArrayMap<String, Key2> cache = new ArrayMap<>();

    public SessionUtil(int kind, Object appletManager) {
        this.appletManager = appletManager;
    }

    /**
     * Starts the app's messaging service with the intent: -1 when it started, 404 when the app
     * has none, 402 when the platform refuses to start it from the background.
     */
    public static Key2 sendIntent(Context context, Intent intent) {
        Intent service = new Intent(intent).setPackage(context.getPackageName());
        int code;
        try {
            code = context.startService(service) != null ? -1 : 404;
        } catch (IllegalStateException e) {
            code = 402;
        }
        return TaskUtil.forResult(code);
    }

    public SessionUtil(String name, int mode) throws IOException {
        File file = BaseClientBuilder.file(name);
        output = mode >= 2 ? new BufferedOutputStream(new FileOutputStream(file, mode == 4)) : null;
        input = new BufferedInputStream(new FileInputStream(file));
    }
}
