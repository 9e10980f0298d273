package unnamed;

import android.content.Context;

import com.VeltaVio.safecon.common.CommonActivity;
import com.skt.usp.UCPManagerConnection;
import com.skt.usp.ucp.api.UCPAuth;
import com.skt.usp.ucp.api.UCPTelephony;

/**
 * {@link DeviceInfoProvider} of carrier A: asks the carrier's UCP auth component whether this app
 * may use the API, then reads the USIM serial through its telephony component
 * (UcpConnectionListener runs the steps).
 */
public final class TelephonyState implements DeviceInfoProvider {
    public final Context context;
    public final UCPManagerConnection listener;
    public PhoneCallback callback;
    public UCPAuth authApi;
    public UCPTelephony ucpTelephony;
    /** What the telephony step reads: 1 the IMEI, 2 the ICCID, 3 both; 0 when done. */
    public int step;

    public TelephonyState(CommonActivity activity) {
        this.context = activity;
        this.listener = new UcpConnectionListener(this);
    }

    @Override
    public void start() {
        step = 2;
        authApi = UCPAuth.getInstance(context);
        authApi.initialize("ODk2MDU1NTY5OTg3Njk2", "USP.PKG.YOUR_APP_ID", listener);
    }

    @Override
    public void setCallback(PhoneCallback callback) {
        this.callback = callback;
    }
}
