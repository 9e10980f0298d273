/*
 * A click handler that makes a view act like the back button on the number keypad screen by
 * calling the activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

public final class NumberKeypadClickListener implements View.OnClickListener {

    public final NumberKeypadActivity target;

    public NumberKeypadClickListener(NumberKeypadActivity activity) {
        this.target = activity;
    }
    
    
    @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            this.target.onBackPressed();
    }
}
