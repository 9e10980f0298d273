/*
 * Extends the phone setup of Phone with what a fingerprint-protected device reports. After the SIM
 * and carrier setup in super.onCreate, it installs DeviceKeyStore as the "AndroidKeyStore"
 * provider when none is present. It then marks the keyguard as secure and makes BiometricManager
 * report that strong biometric authentication is available.
 */
package start;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import java.security.Security;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** The phone (Phone) with a secure lock screen, an enrolled fingerprint and its key store (DeviceKeyStore). */
@Implements(Application.class)
public class FingerprintPhone extends Phone {
    @RealObject
    private Application application;

    @Implementation
    @Override
    protected void onCreate() {
        // Runs the SIM and carrier setup first, so the static card and agents exist before the
        // security settings are added.
        super.onCreate();
        // Providers are JVM-wide, so the check keeps later application starts in the same JVM from
        // adding a second instance.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
        Shadows.shadowOf((KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        ShadowBiometricManager biometrics = Shadow.extract(application.getSystemService(BiometricManager.class));
        // Authentication is reported as available for the BIOMETRIC_STRONG authenticator class set
        // next.
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }
}
