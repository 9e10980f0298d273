/*
 * Runs a new biometric prompt on each authenticate call and passes its outcome to whatever object
 * is in callback when each event arrives. An instanceof check picks the listener type for success
 * and failure. A callback that is null or of any other type hears nothing.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows the system biometric prompt over an activity and tells its callback when a fingerprint
 * matched or did not: a {@link Callback} (login pages) or a {@link BiometricCallback} (the
 * biometric setup, which also hears errors).
 */
public final class FingerprintPrompt {
    public final FragmentActivity activity;
    /**
     * Can be set before or after authenticate, because each event reads this field again; swapping
     * it while a prompt is showing redirects the later events.
     */
    public Object callback;

    public FingerprintPrompt(FragmentActivity activity) {
        this.activity = activity;
    }

    public void authenticate(BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.CryptoObject cryptoObject) {
        // The main executor makes every callback below run on the activity's main thread.
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        if (callback instanceof Callback) {
                            ((Callback) callback).onFingerprintSuccess();
                        } else if (callback instanceof BiometricCallback) {
                            ((BiometricCallback) callback).onAuthenticationSucceeded();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        if (callback instanceof Callback) {
                            ((Callback) callback).onFingerprintFailed();
                        } else if (callback instanceof BiometricCallback) {
                            ((BiometricCallback) callback).onAuthenticationFailed();
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // A Callback listener is not told of errors, such as a cancelled prompt.
                        if (callback instanceof BiometricCallback) {
                            ((BiometricCallback) callback).onAuthenticationError(errorCode);
                        }
                    }
                });
        prompt.authenticate(promptInfo, cryptoObject);
    }
}
