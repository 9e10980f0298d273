package unnamed;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows the system biometric prompt over an activity and tells its callback (a {@link Callback})
 * when a fingerprint matched or did not.
 */
public final class FingerprintPrompt {
    public final FragmentActivity activity;
    public Callback callback;

    public FingerprintPrompt(FragmentActivity activity) {
        this.activity = activity;
    }

    public void authenticate(BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.CryptoObject cryptoObject) {
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        if (callback != null) {
                            callback.onFingerprintSuccess();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        if (callback != null) {
                            callback.onFingerprintFailed();
                        }
                    }
                });
        prompt.authenticate(promptInfo, cryptoObject);
    }
}
