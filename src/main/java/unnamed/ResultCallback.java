package unnamed;

/**
 * Hears the TSM agent's result code (2000: the agent is ready).
 */
public interface ResultCallback {
    void onResult(int result);
}
