package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The Play services API connections of the process, by API key. */
public final class ApiManager {
    public final Map<Object, ApiConnection> connections = new ConcurrentHashMap<>();
}
