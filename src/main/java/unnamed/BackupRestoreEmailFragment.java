/*
 * Shows a screen telling the user that an email was sent for backup or restore authentication,
 * with a resend button. onCreateView inflates the layout and reads "email" and "type" from the
 * fragment arguments. It shows the backup text when type is "BU" and the restore text otherwise.
 * The resend button routes to onClick, which only shows an alert.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

@Deprecated
public class BackupRestoreEmailFragment extends PageFragment implements View.OnClickListener {

    public String email;
    public TextView emailView;
    public TextView authInfoView;
    public View rootView;

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_resend:
                CommonActivity activity = (CommonActivity) getActivity();
                activity.showAlert(
                        getString(R.string.email_resend)
                        , getString(R.string.confirm)
                        , null);
                break;
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.backup_restore_send_email, container, false);

        emailView = (TextView) rootView.findViewById(R.id.text_email);
        authInfoView = (TextView) rootView.findViewById(R.id.text_auth_info);

        Button resendButton = (Button) rootView.findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);

        // Arguments must be set and must contain "type"; a missing bundle or type throws
        // NullPointerException here or at the equals call below.
        Bundle args = getArguments();
        email = args.getString("email");

        if (args.getString("type").equals("BU")) {
            authInfoView.setText(getString(R.string.after_auth_bu));
        } else {
            authInfoView.setText(getString(R.string.after_auth_rst));
        }

        emailView.setText(email);

        return rootView;
    }
}
