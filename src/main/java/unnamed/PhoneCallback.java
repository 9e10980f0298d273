package unnamed;

/**
 * Receives what a carrier's identity provider read of the USIM (its serial, or "" when it has
 * none), or that it could not read it.
 */
public interface PhoneCallback {
    default void onSuccess(String value) {
    }

    void onFailure();

    /** Keeps the handler that runs the provider for as long as the callback waits. */
    default void attach(Object handler) {
    }
}
