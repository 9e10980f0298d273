package unnamed;

public final class TimeLimitSecFlag extends ApiResponse {
    public static TimeLimitSecFlag instance;

    @Override
    public final String getConfigName() {
        return "com.google.firebase.perf.TimeLimitSec";
    }
}
