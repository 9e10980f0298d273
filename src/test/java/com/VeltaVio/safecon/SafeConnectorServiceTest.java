/*
 * Exercises the connector service through its binder, the way a bound partner app would, against a
 * local AppServer that records each request and holds the server state the tests change. bind
 * starts the server, points HTTPS at its socket factory, sets the card's PIN and phone key,
 * registers the calling uid under a package name and binds the service. call then writes the
 * interface token and an encrypted argument, transacts, and decrypts the reply string. Each test
 * checks the decrypted JSON, the card's stored ids and passwords, and the recorded server
 * requests.
 */
package com.VeltaVio.safecon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;
import unnamed.CryptoUtil;

/** A partner app binds the connector service and calls it with encrypted arguments, as its interface prescribes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class SafeConnectorServiceTest {
    private final AppServer server = new AppServer();
    private IBinder connector;

    @Before
    public void bind() throws Exception {
        // The server has to be running before the service sends any request; stop in the After
        // method frees the port for the next test.
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        // Runs whatever the application queued on the main looper at start-up before the card is
        // set up.
        ShadowLooper.idleMainLooper();
        // the card as the first issue left it: a PIN and the cert engine's phone key
        Phone.usim.pin = "135246";
        // Stores in key slot 4 the phone key that the app's own cert engine returns for this
        // device id, decoded from Base64.
        Phone.usim.keys.put(4, android.util.Base64.decode(((com.VeltaVio.safecon.common.CommonApplication) RuntimeEnvironment
                .getApplication()).certUtil.cert.execute("sccore.getKeyPhone", unnamed.DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication())),
                android.util.Base64.NO_WRAP));
        // The service checks the caller by the package name of its uid;
        // callerNotOnTheListIsRefused maps the same uid to another name and is refused.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setNameForUid(Binder.getCallingUid(), "com.example.safeconnect");
        connector = Robolectric.buildService(SafeConnectorService.class).create().get().onBind(new Intent());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** One call: the interface token, the argument encrypted, the answer decrypted. */
    private JSONObject call(int code, JSONObject argument) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.VeltaVio.safecon.ISafeConnector");
        // A null argument writes nothing after the token, so codes 6, 7, 8 and 10 send only the
        // token.
        if (argument != null) {
            data.writeString(CryptoUtil.encrypt(argument.toString()));
        }
        connector.transact(code, data, reply, 0);
        // Rethrows any exception the service wrote into the reply, before the encrypted answer
        // string is read.
        reply.readException();
        return new JSONObject(CryptoUtil.decrypt(reply.readString()));
    }

    private static JSONObject logins(String... spIdIdPassword) throws Exception {
        JSONArray list = new JSONArray();
        // Takes the strings three at a time, so logins("3", "kim01", "pw1") builds
        // {"spIdList":[{"spId":"3","id":"kim01","password":"pw1"}]}; a count that is not a
        // multiple of three runs past the array's end.
        for (int i = 0; i < spIdIdPassword.length; i += 3) {
            list.put(new JSONObject().put("spId", spIdIdPassword[i]).put("id", spIdIdPassword[i + 1]).put("password", spIdIdPassword[i + 2]));
        }
        return new JSONObject().put("spIdList", list);
    }

    /** The server knows this device as the start left it: the phone number of the user. */
    private void deviceOf(String phone) {
        // Maps only the device ids seen in requests so far, so it must run after the device has
        // already contacted the server.
        for (AppServer.Request request : server.requests) {
            server.devicePhones.put(request.header.optString("deviceId"), phone);
        }
    }

    @Test
    public void callerNotOnTheListIsRefused() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setNameForUid(Binder.getCallingUid(), "com.other.reader");
        // The refusal happens before any request is sent, which is why no ptr_regInfo request is
        // recorded.
        JSONObject refused = call(7, null);
        assertTrue(refused.getBoolean("isError"));
        assertEquals("허용되지 않은 요청입니다.", refused.getString("errorMsg"));
        assertFalse(server.requests.stream().anyMatch(r -> r.action.equals("ptr_regInfo")));
    }

    @Test
    public void registrationUpdateAndIssueStateAreAnswered() throws Exception {
        // Code 7 fails until the server knows the device's phone number and has a join state of Y
        // for it; code 8 fails until latestVersionCode is set to 2.
        assertFalse(call(7, null).getBoolean("isOk"));
        deviceOf(Phone.NUMBER);
        server.joinStates.put(Phone.NUMBER, "Y");
        assertTrue(call(7, null).getBoolean("isOk"));

        assertFalse(call(8, null).getBoolean("isOk"));
        server.latestVersionCode = 2;
        assertTrue(call(8, null).getBoolean("isOk"));

        // the SKT applet id is blank in the app, so the SE agent reports the applet as not issued
        JSONObject issued = call(6, null);
        assertFalse(issued.getBoolean("isError"));
        assertFalse(issued.getBoolean("isOk"));
    }

    @Test
    public void loginsAreStoredOnTheCardAndDeleted() throws Exception {
        // With an explicit spId, code 4 writes the id and password to the card under that spId as
        // UTF-8 bytes.
        JSONObject stored = call(4, logins("3", "kim01", "pw1"));
        assertTrue(stored.toString(), stored.getBoolean("isOk"));
        assertEquals("kim01", new String(Phone.usim.ids.get(3), StandardCharsets.UTF_8));
        assertEquals("pw1", new String(Phone.usim.passwords.get(3), StandardCharsets.UTF_8));

        server.partners.add(new JSONObject().put("spId", "5"));
        // With a blank spId, code 3 registers with the server (ptr_svcReg is the last request) and
        // stores the login under the spId from the server's partner list, here 5.
        JSONObject registered = call(3, logins("", "lee02", "pw2"));
        assertEquals("5", registered.getJSONArray("spIdList").getJSONObject(0).getString("spId"));
        assertEquals("lee02", new String(Phone.usim.ids.get(5), StandardCharsets.UTF_8));
        assertEquals("ptr_svcReg", server.requests.get(server.requests.size() - 1).action);

        // Code 5 removes the card entry for spId 3 and also empties the server's partner list.
        JSONObject deleted = call(5, logins("3", "", ""));
        assertTrue(deleted.toString(), deleted.getBoolean("isOk"));
        assertFalse(Phone.usim.ids.containsKey(3));
        assertTrue(server.partners.isEmpty());
    }

    /**
     * A read sends the card's logins sealed under the parcel key to the server, which opens them (the stand-in has
     * not that key's private half); a re-issue stops at the card's issue, whose commands the app leaves blank.
     */
    @Test
    public void readSealsTheLoginsForTheServerAndReissueReportsItsFailure() throws Exception {
        // The login stored first is what code 1 reads and sends in the auth_vrifyBack request.
        call(4, logins("3", "kim01", "pw1"));
        call(1, logins("3", "", ""));
        AppServer.Request verify = server.requests.stream().filter(r -> r.action.equals("auth_vrifyBack")).findFirst().get();
        JSONObject sealed = new JSONArray(verify.params.get("spIdList")).getJSONObject(0);
        assertEquals("3", sealed.getString("spId"));
        // The sealed entry decodes to 128 bytes even though the login itself is only a few bytes
        // long.
        assertEquals(128, android.util.Base64.decode(sealed.getString("data"), android.util.Base64.NO_WRAP).length);

        JSONObject reissue = call(10, null);
        assertTrue(reissue.getBoolean("isError"));
        assertEquals("데이터를 조회하는데 실패하였습니다.", reissue.getString("errorMsg"));
    }
}
