/*
 * Stand-in for the carrier's UCP SDK (com.skt.usp, not served) and its UCP service app, which
 * can't be had here: the auth component. initialize reports it connected ("UCP_AUTH") on the main
 * thread; ucpApiAvailableYn answers that the API may be used when the app gave a service id and a
 * package key, and that it may not otherwise.
 */
package com.skt.usp.ucp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.skt.usp.UCPManagerConnection;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.dao.UCPAuthInfo;
import com.skt.usp.tools.dao.UCPResultData;

public class UCPAuth {
    private UCPManagerConnection connection;
    private boolean registered;

    public static UCPAuth getInstance(Context context) {
        return new UCPAuth();
    }

    public void initialize(String stId, String pkgKey, final UCPManagerConnection connection) {
        this.connection = connection;
        this.registered = !TextUtils.isEmpty(stId) && !TextUtils.isEmpty(pkgKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connection.onServiceConnected("UCP_AUTH");
            }
        });
    }

    public void ucpApiAvailableYn() {
        connection.onResultAPI(new UCPResultData(APITypeCode.UCP_AUTH_UCP_API_AVAILABLE_YN,
                APIResultCode.SUCCESS, new UCPAuthInfo(registered)));
    }
}
