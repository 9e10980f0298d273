/*
 * Stand-in for the carrier's UCP SDK (com.skt.usp, not served) and its UCP service app, which
 * can't be had here: the telephony component. initialize reports it connected ("UCP_TELEPHONY")
 * on the main thread; the IMEI and the SIM serial are read from the platform's TelephonyManager.
 */
package com.skt.usp.ucp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.skt.usp.UCPManagerConnection;
import com.skt.usp.tools.common.UCPException;

public class UCPTelephony {
    private final Context context;

    private UCPTelephony(Context context) {
        this.context = context;
    }

    public static UCPTelephony getInstance(Context context) {
        return new UCPTelephony(context.getApplicationContext());
    }

    public void initialize(String stId, String pkgKey, final UCPManagerConnection connection) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connection.onServiceConnected("UCP_TELEPHONY");
            }
        });
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String ucpGetImei() throws UCPException {
        try {
            return telephony().getImei();
        } catch (RuntimeException e) {
            throw new UCPException("IMEI not readable", e);
        }
    }

    public String ucpGetSimSerialNumber() throws UCPException {
        try {
            return telephony().getSimSerialNumber();
        } catch (RuntimeException e) {
            throw new UCPException("SIM serial not readable", e);
        }
    }

    @Override
    public void finalize() {
    }
}
