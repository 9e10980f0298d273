package unnamed;

import android.view.View;

import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

/** "Forgot your PIN?" under the number keypad: opens the PIN unlock page S000090. */
public final class UnderlineClickListener implements View.OnClickListener {
    public final NumberKeypadActivity activity;

    public UnderlineClickListener(NumberKeypadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.postPage("S000090", "", null);
    }
}
