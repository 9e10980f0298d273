/*
 * Starts a biometric prompt when run. It takes the prompt info and a freshly created crypto object
 * from the helper held by the listener, and passes both to the prompt's authenticate.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;

public final class BiometricAuthRunnable implements Runnable {
    public final DialogClickListener3 anyResult;
    public final FingerprintPrompt data;

    public BiometricAuthRunnable(DialogClickListener3 dialogClickListener3, FingerprintPrompt authenticator) {
        this.anyResult = dialogClickListener3;
        this.data = authenticator;
    }

    @Override
    public final void run() {
        BiometricKeyHelper biometricKeyHelper = (BiometricKeyHelper) this.anyResult.data;
        BiometricPrompt.PromptInfo promptInfo = biometricKeyHelper.promptInfo;
        BiometricPrompt.CryptoObject createCryptoObject = biometricKeyHelper.createCryptoObject();
        FingerprintPrompt authenticator = this.data;
        authenticator.authenticate(promptInfo, createCryptoObject);
        // The tagged callback pointing back at this runnable is assigned only after authenticate
        // has been called.
        authenticator.callback = new TaggedDelegate(14, this);
    }
}
