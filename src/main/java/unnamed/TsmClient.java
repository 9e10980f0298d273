/*
 * Binds to an external TSM proxy service and sends it JSON requests to check, register, issue or
 * delete a SIM applet. Call bindTsmService first. Until service is assigned, each request method
 * throws IllegalStateException. Each request is built in the shared request field by
 * putAgentParams or putAppletParams, then passed to sendRequest, which refuses a send while
 * requestInFlight is true. unbindTsmService unregisters the client and drops both the service and
 * the request.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.priralio.tsmproxy.ITsmClientService;
import com.priralio.usimlib.TsmRequest;

import org.json.JSONException;

public final class TsmClient {
    public TsmRequest request;

    public boolean requestInFlight;

    public final Context context;
    public final String packageName;
    public final TsmServiceConnection serviceConnection;
    public final TsmListenerStub serviceHandler;
    public final MessageHandler timeoutHandler;
    public ITsmClientService service;
    public SessionUtil tsmListener;
    public String appKey;
    public int clientId;
    public CallbackForwarder errorListener;
    public int pendingCount;
    public String sdkVersion;
    public String serialNumber;
    public Startable statusListener;
    public int testMode;
    public ResultCallback callback;
    public String uiccKey;

    /**
     * Creates the timeout handler, listener stub and service connection, each holding this client;
     * nothing is bound yet.
     */
    public TsmClient(ContextWrapper contextWrapper) {
        timeoutHandler = new MessageHandler(3, this);
        context = contextWrapper;
        packageName = contextWrapper.getPackageName();
        StringUtil.log(3, "UsimLib", "pkgName: " + packageName);
        serviceHandler = new TsmListenerStub(this);
        serviceConnection = new TsmServiceConnection(this);
    }

    /**
     * Below API 29 the SIM serial is read and forced to end in F, so "12345" becomes "12345F" and
     * "1234f" stays as is. From API 29 on, the empty string is returned.
     */
    public static String getSimSerial(Context context) {
        int i = Build.VERSION.SDK_INT;
        String str = "";
        if (i < 29) {
            str = ((TelephonyManager) context.getSystemService("phone")).getSimSerialNumber();
            if (!str.endsWith("F") && !str.endsWith("f")) {
                return str.concat("F");
            }
        }
        return str;
    }

    public final void bindTsmService() {
        Intent intent = new Intent();
        intent.setClassName("com.priralio.tsmproxy",
                "com.priralio.tsmproxy.TsmClientService");
        intent.setAction("com.priralio.tsmproxy.ITsmClientService");
        // Flag 1 is BIND_AUTO_CREATE, so the service is created if needed; a refused bind is
        // reported through statusListener.start().
        if (context.bindService(intent, serviceConnection, 1)) {
            StringUtil.log(3, "UsimLib", "bindService successful");
        } else {
            StringUtil.log(3, "UsimLib", "bindService fail");
            statusListener.start();
        }
    }

    public final void unbindTsmService() {
        // Does nothing when no service is held. Each later step swallows its own failure, so
        // unbinding still runs when unregister throws. Both fields are cleared either way, and
        // requestInFlight is left unchanged.
        if (service == null) {
            return;
        }
        try {
            StringUtil.log(6, "UsumLib", "TsmClient, unregsiterClient: " + clientId);
            service.unregister(clientId);
        } catch (RemoteException unused) {
        }
        try {
            context.unbindService(serviceConnection);
        } catch (Exception unused2) {
        }
        request = null;
        service = null;
    }

    public final int getServiceStatus() {
        ITsmClientService iTsmClientService = service;
        if (iTsmClientService == null) {
            throw new IllegalStateException("service not connected");
        }
        try {
            // A failed remote call returns 3001 instead of throwing; only a missing service
            // throws.
            return iTsmClientService.getVersion();
        } catch (Exception e) {
            return 3001;
        }
    }

    /**
     * Registers the client with the normalised line number, or null when none is known. Any
     * exception, including a missing service, returns 2001.
     */
    public final int registerPhoneNumber() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String number = telephonyManager.getLine1Number();
            if (number != null && !number.equals("")) {
                // The first +82 becomes 0, and a number starting with 1 gets a 0 prefix, so
                // "+821012345678" and "1012345678" both give "01012345678".
                number = number.replaceFirst("\\+82", "0");
                if (number.startsWith("1")) {
                    number = "0".concat(number);
                }
            } else {
                number = null;
            }
            return service.register(clientId, number);
        } catch (Exception e) {
            return 2001;
        }
    }

    public final void requestAppletStatus() {
        if (service == null) {
            throw new IllegalStateException("service not connected");
        }
        // All exceptions are swallowed, including the one sendRequest throws while a request is in
        // flight, so a refused call silently does nothing.
        request = new TsmRequest("appletStatus");
        try {
            putAgentParams();
            request.put("uiccid", getSimSerial(context));
            request.put("aid", "A0000005820000000000000000000012");
            sendRequest(request);
        } catch (Exception unused) {
        }
    }

    public final void requestAppletDelete() {
        if (service == null) {
            throw new IllegalStateException("service not connected");
        }
        // Only JSONException is caught here, so unlike with status and perso requests, a send
        // refused while a request is in flight throws to the caller.
        request = new TsmRequest("deleteApplet");
        try {
            putAppletParams();
            request.put("applet_run_type", "DELETE");
            sendRequest(request);
        } catch (JSONException unused) {
        }
    }

    public final void requestAppletIssue() {
        if (service == null) {
            throw new IllegalStateException("service not connected");
        }
        request = new TsmRequest("issueApplet");
        try {
            putAppletParams();
            request.put("applet_run_type", "INSTALL");
            sendRequest(request);
        } catch (JSONException unused) {
        }
    }

    public final void requestPersoRegister() {
        if (service == null) {
            throw new IllegalStateException("service not connected");
        }
        request = new TsmRequest("registerPerso");
        try {
            putAgentParams();
            request.put("uiccid", getSimSerial(context));
            request.put("aid", "A0000005820000000000000000000012");
            sendRequest(request);
        } catch (Exception unused) {
        }
    }

    /**
     * The agent string has the form PHONE;sdkVersion;packageName;appKey, and isTest is "Y" only
     * when testMode is 1.
     */
    public final void putAgentParams() throws JSONException {
        String str = appKey;
        request.put("tsm_agent", "PHONE;" + sdkVersion + ";" + packageName + ";" + str);
        request.put("uiccid_key", uiccKey);

        if (testMode == 1) {
            request.put("isTest", "Y");
        } else {
            request.put("isTest", "N");
        }
    }

    /**
     * Writes every key that status and perso requests carry, plus package_name and app_key.
     */
    public final void putAppletParams() throws JSONException {
        request.put("tsm_agent", "PHONE;" + sdkVersion + ";" + packageName + ";" + appKey);
        request.put("package_name", packageName);
        request.put("app_key", appKey);
        request.put("uiccid", getSimSerial(context));
        request.put("uiccid_key", uiccKey);
        request.put("aid", "A0000005820000000000000000000012");

        if (testMode == 1) {
            request.put("isTest", "Y");
        } else {
            request.put("isTest", "N");
        }
    }

    public final void sendRequest(TsmRequest tsmRequest) {
        // The flag is set before the remote send, and nothing in this class clears it. After one
        // send, or a RemoteException that is dropped silently, every further call throws until the
        // flag is reset.
        if (!requestInFlight) {
            try {
                requestInFlight = true;
                service.send(clientId, tsmRequest);
                return;
            } catch (RemoteException unused) {
                return;
            }
        }
        throw new RuntimeException("A Task did not stopped, call stopRequest() first.");
    }
}
