package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's messaging-platform connection (one per process, named "[DEFAULT]"), made when the app
 * starts; the push service and its token flow use it.
 */
public final class ConnectionManager {
    public static final Object lock = new Object();
    public static final Map<String, ConnectionManager> connections = new HashMap<>();

    public final Context applicationContext;
    public final String name;

    private ConnectionManager(Context context, String name) {
        this.applicationContext = context;
        this.name = name;
    }

    public static ConnectionManager init(Context context) {
        synchronized (lock) {
            ConnectionManager connection = connections.get("[DEFAULT]");
            if (connection == null) {
                connection = new ConnectionManager(context.getApplicationContext(), "[DEFAULT]");
                connections.put(connection.name, connection);
            }
            return connection;
        }
    }

    private volatile boolean closed;

    /** Closes the connection (ShutdownReceiver, for each one); it stays in connections. */
    public void close() {
        closed = true;
    }

    /** Fails once the connection was closed, or taken out of connections. */
    public void ensureReady() {
        synchronized (lock) {
            if (closed || connections.get(name) != this) {
                throw new IllegalStateException("ConnectionManager " + name + " was closed");
            }
        }
    }

    public String getName() {
        return name;
    }
}
