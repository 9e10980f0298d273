package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * The automatic login page's stop-login confirmation (kind 1): sends the login cancel (reqAct
 * "07", empty generated and auth data) to the page's auth_login action, as the other login pages do.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final AutoInputFragment fragment;
    public final int kind;

    public DialogConfirmListener(AutoInputFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonActivity activity = (CommonActivity) fragment.getActivity();
        Bundle params = BundleFactory.of("reqAct", "07");
        params.putString("ptrSvcSn", fragment.serviceSn);
        params.putString("tid", fragment.transactionId);
        params.putString("chlng", fragment.challenge);
        params.putString("genTp", "");
        params.putString("ptrAuthData", "");
        params.putString("appAuthData", "");
        Bundle clientParams = new Bundle();
        clientParams.putString("loginType", "loginCancel");
        activity.submitPage(activity.getVisiblePage().pageId + "&QAction=auth_login",
                FileUtils.toQueryString(params), clientParams);
    }
}
