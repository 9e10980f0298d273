/*
 * Shared singleton Closeable whose close does nothing and throws nothing.
 */
package unnamed;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {
    public static final NoOpCloseable INSTANCE = new NoOpCloseable();

    @Override
    public void close()  {
    }
}
