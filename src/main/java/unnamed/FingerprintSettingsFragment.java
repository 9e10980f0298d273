/*
 * Settings page with a fingerprint-use checkbox and a change-PIN row. The checkbox mirrors the
 * stored boolean fpLocalSetUse, and FingerprintCheckListener handles the user's toggles. When the
 * session is missing or not available, the row is hidden and the stored value is forced to false.
 * onResume repeats these checks each time the page returns to the foreground.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.VeltaVio.safecon.R;

@Deprecated
public class FingerprintSettingsFragment extends PageFragment {
    public RelativeLayout layoutMenuUseFp;
    public CheckBox fpCheckBox;

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certify_method_management, container, false);

        layoutMenuUseFp = (RelativeLayout) view.findViewById(R.id.layout_menu_use_fp);
        fpCheckBox = (CheckBox) view.findViewById(R.id.fp_check);
        PreferenceStore.init(getActivity());
        PreferenceStore pref = PreferenceStore.instance;
        fpCheckBox.setChecked(pref.getBoolean("fpLocalSetUse"));
        // The listener is attached after the first setChecked, so restoring the stored value does
        // not trigger it; later setChecked calls in this class that change the state do trigger
        // it.
        fpCheckBox.setOnCheckedChangeListener(new FingerprintCheckListener(this));

        if(getSession() != null && getSession().available) {
            layoutMenuUseFp.setVisibility(View.VISIBLE);
            // Here the box is only unchecked and false is not written to the store; onResume is
            // where an unsupported device also clears the stored value.
            if(getSession() != null && !getSession().isBiometricSupported()){
                fpCheckBox.setChecked(false);
            }
        } else {
            layoutMenuUseFp.setVisibility(View.GONE);
            PreferenceStore.init(getActivity());
            pref.putBoolean("fpLocalSetUse", false);
        }

        RelativeLayout layoutMenuChangePin = (RelativeLayout) view.findViewById(R.id.layout_menu_change_pin);
        layoutMenuChangePin.setOnClickListener(new ChangePinClickListener(this));

        return view;
    }

    @Override
    public final void onResume() {
        PreferenceStore pref = PreferenceStore.instance;
        super.onResume();

        if(getSession() != null && getSession().available) {
            if (!getSession().isBiometricSupported()) {
                fpCheckBox.setChecked(false);
                PreferenceStore.init(getActivity());
                pref.putBoolean("fpLocalSetUse", false);
            }
            PreferenceStore.init(getActivity());
            // Read again after the possible reset above, so an unsupported device shows unchecked
            // and keeps false stored.
            boolean fpUse = pref.getBoolean("fpLocalSetUse");
            fpCheckBox.setChecked(fpUse);
            if(fpUse) {
                if (getSession() != null && !getSession().isBiometricSupported()) {
                    fpCheckBox.setChecked(false);
                }
            }
        } else {
            layoutMenuUseFp.setVisibility(View.GONE);
            PreferenceStore.init(getActivity());
            pref.putBoolean("fpLocalSetUse", false);
        }
    }
}
