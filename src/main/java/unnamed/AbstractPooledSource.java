/*
 * Wraps one backing object in the shared source field, and its type depends on the constructor: an
 * AppSession, a FileSerializer, or a pool deque of capacity 20. Each instance method casts source
 * to the type it expects. So recycle works only on deque-backed instances, release only on
 * session-backed ones, and createCall only on serializer-backed ones, and any other pairing fails
 * with ClassCastException.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayDeque;

public abstract class AbstractPooledSource implements ContextProvider, ConnectionSource {
    public final Object source;

    public AbstractPooledSource(AppSession session) {
        Preconditions.checkNotNull(session);
        this.source = session;
    }

    // The accessors below are not supported here and always throw.
    @Override
    public Client getClient() {
        throw null;
    }

    @Override
    public Context getContext() {
        throw null;
    }

    @Override
    public ServiceLogger getDispatcher() {
        throw null;
    }

    @Override
    public Policy getPolicy() {
        throw null;
    }

    @Override
    public LruCacheMap getRegistry() {
        throw null;
    }

    public void recycle(Poolable poolable) {
        ArrayDeque arrayDeque = (ArrayDeque) this.source;
        // Caps the pool at 20 entries, so once it is full, further poolables are dropped instead
        // of queued.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(poolable);
        }
    }

    public void release() {
        Client client = ((AppSession) this.source).client;
        AppSession.closeClient(client);
        client.close();
    }

    @Override
    public ModelLoader createCall(CallRequest request) {
        return new ResourceLoaderFactory(2, (FileSerializer) this.source);
    }

    public AbstractPooledSource() {
        // reading the table makes sure CharTable is initialised
        char[] chars = CharTable.CHARS;
        this.source = new ArrayDeque(20);
    }

    public AbstractPooledSource(FileSerializer loader) {
        this.source = loader;
    }
}
