/*
 * Stateless encoder, shared through INSTANCE, that writes a Session's four values to a FieldWriter
 * under descriptors numbered 1 to 4.
 */
package unnamed;

import java.io.IOException;

/**
 * Encodes a Session, the client metrics: window, log sources, global metrics, app namespace.
 */
public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();
    private static final FieldDescriptor WINDOW = FieldDescriptor.of("window", 1);
    private static final FieldDescriptor LOG_SOURCE_METRICS = FieldDescriptor.of("logSourceMetrics", 2);
    private static final FieldDescriptor GLOBAL_METRICS = FieldDescriptor.of("globalMetrics", 3);
    private static final FieldDescriptor APP_NAMESPACE = FieldDescriptor.of("appNamespace", 4);

    /**
     * The caller must pass a Session and a FieldWriter; other types fail with ClassCastException.
     */
    @Override
    public void encode(Object obj, Object context) throws IOException {
        Session session = (Session) obj;
        FieldWriter writer = (FieldWriter) context;
        // The Session's config, items, listener and token fields are the window, log source
        // metrics, global metrics and app namespace respectively.
        writer.add(WINDOW, session.config);
        writer.add(LOG_SOURCE_METRICS, session.items);
        writer.add(GLOBAL_METRICS, session.listener);
        writer.add(APP_NAMESPACE, session.token);
    }
}
