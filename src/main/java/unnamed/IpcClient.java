package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Talks to another app's messenger service: the context it binds from and the executor its follow-ups run on. */
public final class IpcClient {
    public final Context context;
    public final Executor executor = Executors.newSingleThreadExecutor();

    public IpcClient(Context context) {
        this.context = context;
    }
}
