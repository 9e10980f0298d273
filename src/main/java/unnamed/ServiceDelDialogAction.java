package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * The service-cancellation page's dialog buttons. Kind 1 (stop cancelling, from back) sends the
 * cancel of the request (reqAct "07") to the page's auth_svcDel action, marked popupCancelReq so
 * that its reply shows the cancelled toast and exits. Kind 0 (the service was cancelled, asked from
 * the partner list) returns to the partner list.
 */
public final class ServiceDelDialogAction implements DialogInterface.OnClickListener {
    public final AuthServiceDelInputFragment fragment;
    public final int kind;

    public ServiceDelDialogAction(AuthServiceDelInputFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonActivity activity = (CommonActivity) fragment.getActivity();
        if (kind == 1) {
            Bundle params = BundleFactory.of("reqAct", "07");
            params.putString("tid", fragment.tid);
            Bundle clientParams = new Bundle();
            clientParams.putBoolean("popupCancelReq", true);
            activity.submitPage(activity.getVisiblePage().pageId + "&QAction=auth_svcDel",
                    FileUtils.toQueryString(params), clientParams);
        } else {
            Bundle params = BundleFactory.of("reqTp", "01");
            activity.postPageAllClear("S000035&QAction=ptr_list", FileUtils.toQueryString(params), params);
        }
    }
}
