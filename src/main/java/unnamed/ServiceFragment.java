package unnamed;

import android.os.Bundle;

/**
 * The page that hosts the partner service list (ServiceClickListener) and offers biometric login:
 * its prompt, the prompt's attempts and failures, and the biometric key helper it authenticates
 * with. Its class name is also key material of the resource store (ResourceCache.deriveKey), so
 * it keeps this name.
 */
public class ServiceFragment extends PageFragment {
    public FingerprintPrompt prompter;
    public int attemptCount;
    public int failCount;
    public BiometricKeyHelper biometricConfig;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        biometricConfig = getSession();
    }
}
