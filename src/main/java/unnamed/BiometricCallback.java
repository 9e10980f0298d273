package unnamed;

/** Hears how a biometric prompt ended. */
public interface BiometricCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationError(int code);

    void onAuthenticationFailed();
}
