package unnamed;

import android.view.View;

import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

/** The number keypad's home button: leaves a PIN change and closes the keypad. */
public final class HomeClickListener implements View.OnClickListener {
    public final NumberKeypadActivity activity;

    public HomeClickListener(NumberKeypadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((CommonApplication) activity.getApplicationContext()).dialogShown = false;
        activity.finish();
    }
}
