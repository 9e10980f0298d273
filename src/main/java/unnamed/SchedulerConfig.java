package unnamed;

import java.util.Map;

/** The upload scheduler's clock and its backoff per priority. */
public final class SchedulerConfig {
    public final CallbackStore clock;
    public final Map<Priority, BackoffConfig> values;

    public SchedulerConfig(CallbackStore clock, Map<Priority, BackoffConfig> values) {
        this.clock = clock;
        this.values = values;
    }
}
