package unnamed;

/** How the measurement service was started. */
public final class ServiceConfig {
    public final android.content.Context context;

    public ServiceConfig(android.content.Context context) {
        this.context = context;
    }
}
