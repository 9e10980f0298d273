/*
 * Handles a click on one service entry: it builds request data from the service's JSON and posts a
 * page through the host fragment's CommonActivity. Entries whose svcType is "03" do nothing. The
 * ptrCstRegYn flag selects page code S000036 or S000039; both send ptrSvcSn as the query string
 * and pass the service name, image URL, public key, app token and request type "01" as arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.VeltaVio.safecon.common.CommonActivity;

import org.json.JSONObject;

public final class ServiceClickListener implements View.OnClickListener {

    public final ServiceListHolder fragment;
    public final String svcType;
    public final JSONObject service;

    public ServiceClickListener(ServiceListHolder fragment, String svcType, JSONObject service) {
        this.fragment = fragment;
        this.svcType = svcType;
        this.service = service;
    }

    @Override
    public void onClick(View v) {

        // The host fragment is read from the holder at click time, not when the listener is built.
        final ServiceFragment f = fragment.hostFragment;

        if ("03".equals(svcType)) return;

        final Bundle base = new Bundle();
        // optString returns an empty string for a missing key, so base always holds ptrSvcSn;
        // FileUtils.toQueryString turns it into the query string.
        base.putString("ptrSvcSn", service.optString("ptrSvcSn"));

        // Only the exact value "Y" takes this branch; a missing flag or any other value goes to
        // the else branch.
        if ("Y".equals(service.optString("ptrCstRegYn"))) {

            /**
             * 서비스 이용자 회원 등록 여부[ptr_cst_reg_yn] : Y
             */
            final Bundle args = new Bundle();
            args.putString("ptrSvcNm", service.optString("ptrSvcNm"));
            args.putString("ptrListImgUrl", service.optString("ptrListImgUrl"));
            args.putString("ptrSvcPublickey", service.optString("ptrSvcPublickey"));
            args.putString("strPin", f.getAppToken());
            // Only this branch sets topTitle, reusing the service name.
            args.putString("topTitle", service.optString("ptrSvcNm"));

            args.putString("reqTp", "01");
            args.putString("ptrSvcSn", service.optString("ptrSvcSn"));
            ((CommonActivity) f.getActivity()).postPage("S000036&QAction=ptr_info_multi", FileUtils.toQueryString(base), args);
        } else {

            final Bundle args = new Bundle();
            args.putString("ptrSvcNm", service.optString("ptrSvcNm"));
            args.putString("ptrSvcSn", service.optString("ptrSvcSn"));
            args.putString("ptrListImgUrl", service.optString("ptrListImgUrl"));
            args.putString("ptrSvcPublickey", service.optString("ptrSvcPublickey"));
            args.putString("strPin", f.getAppToken());

            args.putString("reqTp", "01");
            ((CommonActivity) f.getActivity()).postPage("S000039&QAction=ptr_info_multi", FileUtils.toQueryString(base), args);
        }
    }

}
