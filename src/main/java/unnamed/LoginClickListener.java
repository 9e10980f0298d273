/*
 * Sends a login request when both form fields hold text: the typed ID and the form's stored
 * password go to the hosting activity as a query string. Otherwise the click is ignored.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.VeltaVio.safecon.common.CommonActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final BackupRestoreFragment2 form;

    public LoginClickListener(BackupRestoreFragment2 form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        BackupRestoreFragment2 form = this.form;
        if (form.idField.getText().length() > 0 && form.pwField.getText().length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("id", form.idField.getText().toString());
            // The value sent is form.password, not the text of pwField; pwField only has to be
            // non-empty to pass the check above.
            bundle.putString("pwd", form.password);
            ((CommonActivity) form.getActivity()).submitPage("S000074&QAction=app_oldEncKey", FileUtils.toQueryString(bundle), null);
        }
    }
}
