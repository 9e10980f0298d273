package unnamed;

import java.util.Set;

/** How a priority's uploads back off: the first delay, the longest delay, and the job constraints. */
public final class BackoffConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public BackoffConfig(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
