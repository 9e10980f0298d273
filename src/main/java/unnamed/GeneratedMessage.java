package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A generated lite message. Its dynamicMethod answers by number: 1 whether it is initialized,
 * 3 its schema info, 4 a new empty message, 5 a new builder, 6 its default instance.
 */
public abstract class GeneratedMessage extends ListUtil {
    private static final Map<Class<?>, GeneratedMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int number);

    public static void registerDefaultInstance(Class<?> type, GeneratedMessage defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public final Object createBuilder() {
        return dynamicMethod(5);
    }
}
