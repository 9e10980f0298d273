/*
 * Handles an activity result for a hybrid web view and answers the JavaScript bridge call that is
 * waiting for it. With type 0 it reads the entered password from the result intent and posts it
 * together with a masked display value. Any other type ignores the result and posts an empty
 * success.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import com.VeltaVio.safecon.ui.app.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordInputCallback implements ActivityResultCallback {
    public final int type;
    public final HybridWebView webView;

    public PasswordInputCallback(HybridWebView webView, int id) {
        this.type = id;
        this.webView = webView;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.type) {
            case 0: {
                HybridWebView hybridWebView = this.webView;
                androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;
                Intent data;
                // -1 is Activity.RESULT_OK, so only an OK result whose INPUT_TYPE extra is 24 gets
                // a reply; any other result posts nothing for type 0.
                if (activityResult.getResultCode() == -1 && (data = activityResult.getData()).getIntExtra("INPUT_TYPE", 0) == 24) {
                    String returnString = data.getStringExtra("INPUT_TEXT");
                    int messageId = HybridWebView.messageId;
                    try {
                        JSONObject passwordPair = new JSONObject();
                        passwordPair.put("loginPw", returnString);
                        // The display field is built by StringUtil.mask from the length that
                        // getOrgLength reports for the entered text.
                        passwordPair.put("loginPw_display", StringUtil.mask(hybridWebView.getCertUtil().getOrgLength(returnString)));
                        NativeBridge nativeBridge = hybridWebView.jsBridge;
                        nativeBridge.postSuccess(nativeBridge.callbackId, passwordPair.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Other types reply with an empty string to whichever callback id the bridge holds at
            // this moment.
            default: {
                HybridWebView wv = this.webView;
                androidx.activity.result.ActivityResult activityResult2 = (androidx.activity.result.ActivityResult) result;
                NativeBridge bridge = wv.jsBridge;
                bridge.postSuccess(bridge.callbackId, "");
                break;
            }
        }
    }
}
