package unnamed;

import java.util.List;

/** A load failed; every fetcher's failure is attached as suppressed. */
public final class FetchFailure extends Exception {
    public FetchFailure(String message, List<Throwable> causes) {
        super(message);
        for (Throwable cause : causes) {
            addSuppressed(cause);
        }
    }
}
