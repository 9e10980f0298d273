package unnamed;

/** Hears how a fingerprint check ended. */
public interface Callback {
    void onFingerprintSuccess();

    void onFingerprintFailed();
}
