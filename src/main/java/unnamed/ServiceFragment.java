package unnamed;

import android.os.Bundle;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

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

    /**
     * Offers fingerprint sign-in once when the page shows, as the web screen does, if a fingerprint
     * can be used and it is not on yet: "Use" opens the prompt (DialogClickListener5 12), whose
     * success turns it on.
     */
    @Override
    public void onResume() {
        super.onResume();
        biometricConfig = getSession();
        PreferenceStore.init(getActivity());
        PreferenceStore store = PreferenceStore.instance;
        if (biometricConfig != null && biometricConfig.available && !store.getBoolean("fpUseAsk")
                && !"Y".equals(store.getString("fpLocalSetUse", "N"))) {
            ((CommonActivity) getActivity()).showDialog(getString(R.string.fp_use_guid_msg), getString(R.string.fp_btn_use_no), null,
                    getString(R.string.fp_btn_use), new DialogClickListener5(12, this));
            store.putBoolean("fpUseAsk", true);
        }
    }
}
