package unnamed;

import android.content.Intent;
import android.view.View;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

/**
 * Starts a PIN change from the settings page as the web page's "pinNumberChange" does: marks the
 * change as asked for, then the number keypad verifies the current PIN first.
 */
public final class ChangePinClickListener implements View.OnClickListener {
    public final FingerprintSettingsFragment fragment;

    public ChangePinClickListener(FingerprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((CommonApplication) fragment.getActivity().getApplicationContext()).pinRequested = true;
        Intent intent = new Intent(fragment.getActivity(), NumberKeypadActivity.class);
        intent.putExtra("INPUT_TYPE", 1);
        intent.putExtra("title", fragment.getString(R.string.pin_verify_edit));
        fragment.startActivity(intent);
    }
}
