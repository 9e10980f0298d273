package start;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cysanix.seio.SeioAgent;
import com.cysanix.seio.SimCard;
import com.kt.ollehusimmanager.UsimManagerAgent;
import com.priralio.tsmproxy.TsmProxyAgent;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The phone the app runs on, set up as Android's Application.onCreate runs (the app's onCreate calls
 * it first): a USIM of the carrier in the setting safecon.carrier (SKT, KT or LGT; default SKT) with
 * a phone number, or none when safecon.sim is "off"; for SKT, the carrier's SE agent, for KT, its
 * USIM manager (usimManager; installed but refusing every bind with safecon.ktManager=unbindable), for LGT,
 * its TSM agent (tsmAgent), each over the USIM usim.
 */
@Implements(Application.class)
public class Phone extends ShadowApplication {
    public static final String NUMBER = "01012345678";
    public static SimCard usim;
    /** The KT USIM manager, when the carrier is KT. */
    public static UsimManagerAgent usimManager;
    /** The LGT TSM agent, when the carrier is LGT. */
    public static TsmProxyAgent tsmAgent;

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        usim = new SimCard("8982050000000000001");
        ShadowTelephonyManager telephony = Shadows.shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE));
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c7e41b3d608");
        if ("off".equals(System.getProperty("safecon.sim"))) {
            telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
            return;
        }
        String carrier = System.getProperty("safecon.carrier", "SKT");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("KT".equals(carrier) ? "45008" : "LGT".equals(carrier) ? "45006" : "45005");
        telephony.setLine1Number(NUMBER);
        telephony.setSimSerialNumber(usim.iccid);
        if ("SKT".equals(carrier)) {
            PackageInfo agent = new PackageInfo();
            agent.packageName = "com.cysanix.seio";
            Shadows.shadowOf(application.getPackageManager()).installPackage(agent);
            setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.cysanix.seio.aidl.ISEService").setPackage("com.cysanix.seio"),
                    new ComponentName("com.cysanix.seio", "com.cysanix.seio.SeioService"), new SeioAgent(usim));
        } else if ("KT".equals(carrier)) {
            PackageInfo manager = new PackageInfo();
            manager.packageName = "com.kt.ollehusimmanager";
            manager.applicationInfo = new ApplicationInfo();
            manager.applicationInfo.packageName = manager.packageName;
            Shadows.shadowOf(application.getPackageManager()).installPackage(manager);
            ComponentName service = new ComponentName(manager.packageName, "com.kt.ollehusimmanager.KTClientService");
            usimManager = new UsimManagerAgent(usim);
            if ("unbindable".equals(System.getProperty("safecon.ktManager"))) {
                declareComponentUnbindable(service);
            } else {
                setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, usimManager);
            }
        } else {
            PackageInfo agent = new PackageInfo();
            agent.packageName = "com.priralio.tsmproxy";
            agent.versionName = "1.2.0";
            Shadows.shadowOf(application.getPackageManager()).installPackage(agent);
            ComponentName service = new ComponentName(agent.packageName, "com.priralio.tsmproxy.TsmClientService");
            tsmAgent = new TsmProxyAgent(usim);
            setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.priralio.tsmproxy.ITsmClientService").setComponent(service), service, tsmAgent);
        }
    }
}
