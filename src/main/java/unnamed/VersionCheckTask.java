/*
 * Compares an installed companion package's version with a version reported by a server, then
 * either sets up a TSM client or reports a result code. doInBackground takes a Context and a
 * ServerConfig, fetches a URL with GET, and returns the body as one string, or null on failure.
 * onPostExecute runs on the main thread and turns that string into a result code in a JSON object.
 * It then routes the code by ServerConfig.type to a PlayerOwner or a PasswordFlowPresenter. The
 * context and callback fields carry state from the first step to the second.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.priralio.tsmproxy.ITsmClientService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionCheckTask extends AsyncTask {
    public ServerConfig callback;
    public Context context;

    @Override
    public final Object doInBackground(Object... objects) {
        // These are declared outside the try so every exit path can release them.
        HttpURLConnection httpURLConnection = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            // objects must be a Context followed by a ServerConfig; wrong types throw
            // ClassCastException, which the catch below turns into a null result.
            context = (Context) objects[0];
            callback = (ServerConfig) objects[1];
            String url = StringUtil.getVersionCheckUrl(context);
            StringUtil.log(3, "UsimLib", "url: " + url);
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            StringBuilder resultString = new StringBuilder();
            // Any status other than 200 leaves the body empty, so the result is an empty string
            // rather than null, and onPostExecute then reports 1000.
            if (httpURLConnection.getResponseCode() == 200) {
                in = httpURLConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                while (true) {
                    String readLine = reader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // readLine strips line terminators, so a multi-line body is joined without
                    // separators; JSON parsing does not depend on them.
                    resultString.append(readLine);
                }
            }
            String result = resultString.toString();
            // On the normal path the connection and streams are released here, and close failures
            // are ignored because the body is already read.
            httpURLConnection.disconnect();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                    return result;
                } catch (Exception ignored) {
                    return result;
                }
            }
            return result;
        } catch (Exception e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);
        String result = (String) o;
        StringUtil.log(3, "UsimLib", "res: " + result);
        // Codes built here: 1000 for any server or parse problem, 1002 when the server's major
        // part is higher, 1003 for a higher minor or patch part with the earlier parts equal, 1001
        // when the server's version is not higher, 1004 when the package is missing.
        JSONObject resultJson = new JSONObject();
        try {
            // A null or empty result fails to parse here and becomes 1000 through the outer catch.
            JSONObject response = new JSONObject(result);
            Context context = this.context;
            PackageInfo packageInfo = null;
            try {
                // A missing package leaves packageInfo null, and the empty name then gives 1004,
                // ahead of any check on the server's reply once it parses as JSON. A null
                // versionName would throw at isEmpty and become 1000.
                packageInfo = context.getPackageManager().getPackageInfo("com.priralio.tsmproxy", 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            String installedVersionName = packageInfo != null ? packageInfo.versionName : "";
            if (installedVersionName.isEmpty()) {
                resultJson.put("resultCode", 1004);
            } else if (response.has("header") && response.has("body")) {
                // Both casts require JSON objects; any other value type throws ClassCastException,
                // which becomes 1000.
                JSONObject header = (JSONObject) response.get("header");
                JSONObject body = (JSONObject) response.get("body");
                if (header.has("result_code") && body.has("agent_version")) {
                    String resultCode = header.getString("result_code");
                    // Only "0000" counts as success; any other server code becomes 1000, with that
                    // code in the message.
                    if (resultCode.equals("0000")) {
                        String agentVersion = body.getString("agent_version");
                        // Parts are checked major, then minor, then patch, each later part counting
                        // only when the earlier parts are equal. Server "3.0.0" against installed "2.9.9"
                        // gives 1002, and "2.1.0" against "2.0.5" gives 1003. Equal versions give
                        // 1001. Fewer than three parts, or a non-numeric part, throws and becomes
                        // 1000.
                        if (Integer.parseInt(agentVersion.split("\\.")[0]) > Integer.parseInt(installedVersionName.split("\\.")[0])) {
                            resultJson.put("resultCode", 1002);
                        } else if (Integer.parseInt(agentVersion.split("\\.")[1]) > Integer.parseInt(installedVersionName.split("\\.")[1])
                                && Integer.parseInt(agentVersion.split("\\.")[0]) == Integer.parseInt(installedVersionName.split("\\.")[0])) {
                            resultJson.put("resultCode", 1003);
                        } else if (Integer.parseInt(agentVersion.split("\\.")[2]) > Integer.parseInt(installedVersionName.split("\\.")[2])
                                && Integer.parseInt(agentVersion.split("\\.")[0]) == Integer.parseInt(installedVersionName.split("\\.")[0])
                                && Integer.parseInt(agentVersion.split("\\.")[1]) == Integer.parseInt(installedVersionName.split("\\.")[1])) {
                            resultJson.put("resultCode", 1003);
                        } else {
                            // A lower server version also lands here. For "1.9.9" against
                            // installed "2.0.0", the major test fails, and the minor and patch
                            // tests fail on their major-equality condition.
                            resultJson.put("resultCode", 1001);
                        }
                    } else {
                        resultJson.put("resultCode", 1000);
                        resultJson.put("resultMsg", "server result code: " + resultCode);
                    }
                } else {
                    resultJson.put("resultCode", 1000);
                    resultJson.put("resultMsg", "require value empty");
                }
            } else {
                resultJson.put("resultCode", 1000);
                resultJson.put("resultMsg", "require value empty");
            }
        } catch (Exception e) {
            // Any failure above, whether from JSON or not, yields 1000 with the exception's
            // message.
            try {
                resultJson.put("resultCode", 1000);
                resultJson.put("resultMsg", e.getMessage());
            } catch (JSONException e2) {
            }
        }
        ServerConfig serverConfig = this.callback;
        // Type 0 expects a PlayerOwner as target, and every other type expects a
        // PasswordFlowPresenter; a target of another class throws ClassCastException.
        switch (serverConfig.type) {
            case 0:
                PlayerOwner playerOwner = (PlayerOwner) serverConfig.target;
                try {
                    // Only 1001 goes on to create a client. Other codes are stored in
                    // application.initCount, and a code that cannot be read stores 9999.
                    int resultCode = resultJson.getInt("resultCode");
                    if (1001 == resultCode) {
                        // The new client is stored on the owner and given the owner's status
                        // listener, TSM listener and callback before bindTsmService can be called.
                        TsmClient tsmClient = new TsmClient(playerOwner.context);
                        playerOwner.tsmClient = tsmClient;
                        tsmClient.statusListener = playerOwner.statusListener;
                        tsmClient.tsmListener = playerOwner.tsmListener;
                        tsmClient.callback = playerOwner.callback;
                        // LocaleHolder.debug selects one of two fixed sets of values for SDK
                        // version, pending count, app key, UICC key and test mode.
                        if (LocaleHolder.debug) {
                            tsmClient.sdkVersion = "1012";
                            tsmClient.pendingCount = 0;
                            // setOption is sent only if the new client already holds a service,
                            // and a failed call is ignored; the two branches differ only in the
                            // values they set.
                            if (tsmClient.service != null) {
                                try {
                                    tsmClient.service.setOption(tsmClient.clientId, tsmClient.pendingCount);
                                } catch (RemoteException ignored) {
                                }
                            }
                            playerOwner.tsmClient.appKey = "YOUR_APP_KEY_A";
                            playerOwner.tsmClient.uiccKey = "YOUR_UICC_KEY_A";
                            playerOwner.tsmClient.testMode = 0;
                        } else {
                            tsmClient.sdkVersion = "1022";
                            tsmClient.pendingCount = 2;
                            if (tsmClient.service != null) {
                                try {
                                    tsmClient.service.setOption(tsmClient.clientId, tsmClient.pendingCount);
                                } catch (RemoteException ignored) {
                                }
                            }
                            playerOwner.tsmClient.appKey = "YOUR_APP_KEY_B";
                            playerOwner.tsmClient.uiccKey = "YOUR_UICC_KEY_B";
                            playerOwner.tsmClient.testMode = 1;
                        }
                        // The client binds only when BaseCardHandler.isAvailable is true for the
                        // owner's context; otherwise it stays unbound.
                        if (BaseCardHandler.isAvailable(playerOwner.context)) {
                            playerOwner.tsmClient.bindTsmService();
                        }
                    } else {
                        playerOwner.application.initCount = resultCode;
                    }
                } catch (JSONException e2) {
                    playerOwner.application.initCount = 9999;
                }
                return;
            default:
                PasswordFlowPresenter passwordFlowPresenter = (PasswordFlowPresenter) serverConfig.target;
                try {
                    int resultCode2 = resultJson.getInt("resultCode");
                    BaseClientBuilder.debugLog("requestVersionCheck : " + resultCode2);
                    // 1000 shows error A110, 1001 creates and binds a client, 1002 to 1004 return
                    // after reading callback, and any other code does nothing.
                    switch (resultCode2) {
                        case 1000:
                            passwordFlowPresenter.showError("A110");
                            return;
                        case 1001:
                            // The new client is kept as pendingOperation and wired to the
                            // presenter's token, login and reset callbacks, with its serial number
                            // set, before bindTsmService is called.
                            TsmClient tsmClient2 = new TsmClient(passwordFlowPresenter.activity);
                            passwordFlowPresenter.pendingOperation = tsmClient2;
                            tsmClient2.pendingCount = 0;
                            if (tsmClient2.service != null) {
                                try {
                                    tsmClient2.service.setOption(tsmClient2.clientId, tsmClient2.pendingCount);
                                } catch (RemoteException e3) {
                                }
                            }
                            passwordFlowPresenter.pendingOperation.statusListener = passwordFlowPresenter.tokenCallback;
                            passwordFlowPresenter.pendingOperation.callback = passwordFlowPresenter.loginCallback;
                            passwordFlowPresenter.pendingOperation.errorListener = passwordFlowPresenter.resetCallback;
                            TsmClient tsmClient3 = passwordFlowPresenter.pendingOperation;
                            tsmClient3.serialNumber = "SmV+SLqiUFCfp2tWadwAtuDbkG/2U8emVFFpA1rR5/w=";
                            tsmClient3.bindTsmService();
                            return;
                        case 1002:
                            passwordFlowPresenter.callback.getClass();
                            return;
                        case 1003:
                            passwordFlowPresenter.callback.getClass();
                            return;
                        case 1004:
                            passwordFlowPresenter.callback.getClass();
                            return;
                        default:
                            return;
                    }
                } catch (JSONException e3) {
                    // A result code that cannot be read shows error A100 instead.
                    passwordFlowPresenter.showError("A100");
                    return;
                }
        }
    }
}
