package unnamed;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

/**
 * The answer to a Google account password check. Once the password is confirmed: kind 0 (change
 * of the restore e-mail, S000083) and kind 1 (registration of the restore e-mail, S000082) send
 * app_resKeySetup with reqTp "02" or "01" and the address, whose reply the page turns into the next
 * step; kind 2 (locked PIN, S000090) opens the new-PIN page S000091. A wrong password or a failed
 * check asks for the password again.
 */
public final class ConfirmCredentialsCallback implements AccountManagerCallback<Bundle> {
    public final Fragment fragment;
    public final int kind;

    public ConfirmCredentialsCallback(EmailChangeVerifyFragment fragment, int kind) {
        this((Fragment) fragment, kind);
    }

    public ConfirmCredentialsCallback(EmailRegVerifyFragment fragment, int kind) {
        this((Fragment) fragment, kind);
    }

    public ConfirmCredentialsCallback(PinUnlockFragment fragment, int kind) {
        this((Fragment) fragment, kind);
    }

    private ConfirmCredentialsCallback(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        CommonActivity activity = (CommonActivity) fragment.getActivity();
        activity.hideProgress();
        boolean confirmed;
        try {
            confirmed = future.getResult().getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
        } catch (Exception e) {
            confirmed = false;
        }
        if (!confirmed) {
            activity.showSimpleDialog(fragment.getString(R.string.email_pw_input_edit), fragment.getString(R.string.close));
            return;
        }
        switch (kind) {
            case 0:
                sendRestoreKey(activity, "S000083", "02", ((EmailChangeVerifyFragment) fragment).emailAddress);
                break;
            case 1:
                sendRestoreKey(activity, "S000082", "01", ((EmailRegVerifyFragment) fragment).email);
                break;
            default:
                activity.postPage("S000091", "", null);
                break;
        }
    }

    private static void sendRestoreKey(CommonActivity activity, String page, String reqTp, String email) {
        Bundle params = BundleFactory.of("reqTp", reqTp);
        params.putString("restoreKey", email);
        activity.submitPage(page + "&QAction=app_resKeySetup", FileUtils.toQueryString(params), null);
    }
}
