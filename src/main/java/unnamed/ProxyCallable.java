/*
 * Runs one of four background tasks chosen by kind, with target cast to the object that task
 * needs. Kinds 0 and 1 flush a rotating writer while holding its lock and rotate it when
 * needsRotation says so; kind 0 also calls sync first. Kind 2 takes a SessionSnapshot of a store's
 * session. Kind 3 connects a client service, closes its channel and then always throws.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzaw;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ProxyCallable implements Callable {
    public final int kind;
    public final Object target;

    public ProxyCallable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private Object flushBuffer() throws IOException {
        RotatingWriter writer = (RotatingWriter) this.target;
        // The lock keeps the flush, the rotation check and the counter reset together against
        // other code synchronizing on the same writer.
        synchronized (writer) {
            RotatingWriter current = (RotatingWriter) this.target;
            // With no open stream there is nothing to flush or rotate, and the call returns null.
            if (current.stream != null) {
                current.flush();
                if (((RotatingWriter) this.target).needsRotation()) {
                    ((RotatingWriter) this.target).rotate();
                    ((RotatingWriter) this.target).rotationCount = 0;
                }
            }
        }
        return null;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                RotatingFileWriter fileWriter = (RotatingFileWriter) this.target;
                synchronized (fileWriter) {
                    RotatingFileWriter current = (RotatingFileWriter) this.target;
                    if (current.stream != null) {
                        // Kind 0 differs from flushBuffer only in calling sync between the flush
                        // and the rotation check.
                        current.flush();
                        ((RotatingFileWriter) this.target).sync();
                        if (((RotatingFileWriter) this.target).needsRotation()) {
                            ((RotatingFileWriter) this.target).rotate();
                            ((RotatingFileWriter) this.target).rotationCount = 0;
                        }
                    }
                }
                return null;
            case 1:
                return flushBuffer();
            case 2:
                SessionStore store = (SessionStore) this.target;
                return new SessionSnapshot(store.session);
            default:
                ClientService service = ((ClientHolder) target).service;
                service.connect();
                Channel channel = service.channel;
                ClientService.closeChannel(channel);
                channel.close();
                // This path never returns normally; the exception is raised even after connect and
                // both closes succeed.
                throw new IllegalStateException("Unexpected call on client side");
        }
    }

    /**
     * Builds a kind 3 callable that keeps only holder; the event and name are not stored.
     */
    public ProxyCallable(ClientHolder holder, zzaw event, String name) {
        this.kind = 3;
        this.target = holder;
    }
}
