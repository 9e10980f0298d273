package unnamed;

import android.widget.CompoundButton;

/**
 * The fingerprint sign-in switch of the settings page: it is kept in "fpLocalSetUse", and can't be
 * turned on where biometrics are not available.
 */
public final class FingerprintCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FingerprintSettingsFragment fragment;

    public FingerprintCheckListener(FingerprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        BiometricKeyHelper session = fragment.getSession();
        if (checked && (session == null || !session.available || !session.isBiometricSupported())) {
            button.setChecked(false);
            return;
        }
        PreferenceStore.init(fragment.getActivity());
        PreferenceStore.instance.putBoolean("fpLocalSetUse", checked);
    }
}
