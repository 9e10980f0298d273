/*
 * Android bound service that hands out one shared ServiceStub binder behind caller checks.
 * onCreate must run first because it sets appService to the service itself. It also gives the
 * shared ApiClient2 instance an application context. checkCallerAllowed and onBind then reach the
 * package manager and signatures through appService. Both read LocaleHolder.enabled to decide
 * whether SHA-1 signing fingerprints are checked against SignatureVerifier's trusted set.
 */
package com.VeltaVio.safecon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.ApiClient2;
import unnamed.LocaleHolder;
import unnamed.ServiceStub;
import unnamed.SignatureVerifier;

public class SafeConnectorService extends Service {
    public static final int DEFAULT_STATE;
    public SafeConnectorService appService;
    public ApiClient2 helper;
    public final ServiceStub binder = new ServiceStub(this);

    static {
        DEFAULT_STATE = 0;
    }

    // Throws unless the calling package is trusted and, when verification is enabled, signed with a trusted certificate.
    public static void checkCallerAllowed(SafeConnectorService serviceStub) throws Exception {
        // This must run inside a binder transaction; outside one, getCallingUid returns this
        // process's own uid.
        String callerPackage = serviceStub.appService.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (SignatureVerifier.trustedPackages.contains(callerPackage)) {
            boolean enabled = LocaleHolder.enabled;
            boolean c = false;
            if (enabled) {
                //get sweet tracker package sha1 fingerprint
                SafeConnectorService service1 = serviceStub.appService;
                SignatureVerifier.getSignatureSha1(service1, "com.sweettracker.smartparcel");
                // c becomes true only when the caller's fingerprint is untrusted. With
                // verification off it stays false, so membership in trustedPackages alone lets the
                // call pass.
                c = !SignatureVerifier.trustedSha1Fingerprints.contains(SignatureVerifier.getSignatureSha1(serviceStub.appService, callerPackage));
            }

            if (!c) {

                return;
            }
        }

        // Reached both for packages outside the trusted set and for trusted packages whose
        // fingerprint fails.
        throw new Exception("허용되지 않은 요청입니다.");
    }

    @Override
    public final IBinder onBind (Intent intent){
        if(LocaleHolder.enabled) {
            SafeConnectorService stub = this.appService;
            SignatureVerifier.getSignatureSha1(stub, "com.sweettracker.smartparcel");
            // Binding returns null unless the fixed package's signing fingerprint is trusted; this
            // checks that named package rather than the process that is binding.
            if(!SignatureVerifier.trustedSha1Fingerprints.contains(SignatureVerifier.getSignatureSha1(this.appService, "com.sweettracker.smartparcel"))) {
                return null;
            }
        }

        return this.binder;
    }

    @Override
    public final void onCreate () {
        super.onCreate();
        this.appService = this;
        Context ctx = this.getApplicationContext();
        ApiClient2 authService = ApiClient2.secondaryInstance;
        // The shared ApiClient2 keeps the first context it gets; the application context outlives
        // this service.
        if(authService.context == null) {
            authService.context = ctx;
        }

        this.helper = authService;
    }
}
