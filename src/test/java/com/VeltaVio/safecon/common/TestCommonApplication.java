package com.VeltaVio.safecon.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cysanix.seio.SeioAgent;
import com.cysanix.seio.SimCard;
import com.cysanix.smarttouch.sem.CarrierApiConstants;
import com.cysanix.smarttouch.sem.telco.SEUtility;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The app on the phone the tests start it on: an SKT USIM (operator 450-05) with the carrier's SE agent installed. */
public class TestCommonApplication extends CommonApplication {
    /** The phone's USIM with the app's applet. */
    public final SimCard usim = new SimCard("8982050000000000001");

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ShadowTelephonyManager telephony = Shadows.shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("45005");
        telephony.setLine1Number("01012345678");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c7e41b3d608");
        telephony.setSimSerialNumber(usim.iccid);
        PackageInfo agent = new PackageInfo();
        agent.packageName = SEUtility.SEIO_AGENT_PACKAGE;
        Shadows.shadowOf(getPackageManager()).installPackage(agent);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(CarrierApiConstants.SESVC_DESCRIPTOR).setPackage(CarrierApiConstants.SEIOAGENT_PKG_NM),
                new ComponentName(CarrierApiConstants.SEIOAGENT_PKG_NM, "com.cysanix.seio.SeioService"), new SeioAgent(usim));
    }
}
