package unnamed;

/**
 * The measurement SDK's service as its client asks it for values; each answer comes back to the
 * receiver as a Bundle.
 */
public interface AnalyticsService {
    void getGmpAppId(BundleResultReceiver receiver);

    void getCachedAppInstanceId(BundleResultReceiver receiver);

    void generateEventId(BundleResultReceiver receiver);

    void getCurrentScreenName(BundleResultReceiver receiver);

    void getCurrentScreenClass(BundleResultReceiver receiver);
}
