/*
 * Opens a dialog that shows the text of an authentication history row's status view when its
 * button is tapped, with the app's close string as the button label.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

/** An authentication history row's status button: shows the status in a dialog. */
public final class AuthStatusClickListener implements View.OnClickListener {
    public final MultiTypeListAdapter adapter;
    public final TextView status;

    public AuthStatusClickListener(MultiTypeListAdapter adapter, TextView status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter's host to sit in a CommonActivity; a host in any other
        // activity type throws ClassCastException.
        CommonActivity activity = (CommonActivity) adapter.host.getActivity();
        activity.showSimpleDialog(status.getText().toString(), activity.getString(R.string.close));
    }
}
