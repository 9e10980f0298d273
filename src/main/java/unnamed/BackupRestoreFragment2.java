/*
 * Drives a login-data backup screen. The user types an ID and enters a password through a separate
 * QWERTY keypad activity, and server replies then chain two requests. An app_oldEncKey reply
 * stores its key and submits an app_backupData page with the ID and password. An app_backupData
 * reply passes its entries to requestBackup, which sends them together with that stored key and
 * password. The oldEncKey reply must therefore be handled before the backupData reply.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BackupRestoreFragment2 extends PageFragment implements View.OnTouchListener {
    public View rootView;
    public String password;
    public EditText idField;
    public EditText pwField;
    public FrameLayout restoreButton;
    public TextView restoreText;
    public String oldEncKey;

    /**
     * Request code 1 and INPUT_TYPE 25 tag this launch, and onActivityResult reads the password
     * only when the returned intent carries the same INPUT_TYPE.
     */
    public final void openKeypad() {
        Intent intent = new Intent(getActivity(), QwertyKeypadActivity.class);
        intent.putExtra("INPUT_TYPE", 25);
        intent.putExtra("title", getString(R.string.key_pad_title));
        intent.putExtra("hint", getString(R.string.key_pad_hint));
        startActivityForResult(intent, 1);
    }

    /**
     * The two arrays are parallel: index i of each comes from the same dataList entry. They are
     * sent with the app token, oldEncKey and password, and the result returns through
     * MessageDispatcher code 24.
     */
    public final void requestBackup(String[] strArr, String[] strArr2) {
        Bundle bundle = new Bundle();
        bundle.putString("strPin", getAppToken());
        bundle.putStringArray("spId", strArr);
        bundle.putStringArray("loginData", strArr2);
        bundle.putString("encKey", this.oldEncKey);
        bundle.putString("backupPw", this.password);
        this.appController.execute2((CommonActivity) getActivity(), "backUpLoginData", bundle, new MessageDispatcher(24, this));
    }

    /**
     * Only the look of the restore button changes here: enabled styling when both fields hold at
     * least one character, disabled styling otherwise. The click listener stays attached either
     * way.
     */
    public final void updateButtonState() {
        if (this.idField.getText().length() > 0 && this.pwField.getText().length() > 0) {
            this.restoreButton.setBackgroundResource(R.drawable.btn_bg_yellow_selector);
            this.restoreText.setTextAppearance((CommonActivity) getActivity(), R.style.Text_Black33_18);
            return;
        }
        this.restoreButton.setBackgroundResource(R.drawable.btn_disable);
        this.restoreText.setTextAppearance((CommonActivity) getActivity(), R.style.Text_White_18);
    }

    @Override // unnamed.PageFragment
    public final void onCreateContent(Bundle bundle) {
        // Bundles without has_response are ignored; otherwise the reply is taken from the
        // application's JSON cache by packet_id and dispatched on the header's packetId.
        if (bundle.getBoolean("has_response")) {
            JSONObject jSONObject = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(bundle.getString("packet_id"));
            try {
                String packetId = ConfigEntry.optTrimmedString("packetId", jSONObject.getJSONObject("header"));
                JSONObject jSONObject2 = jSONObject.getJSONObject("body");
                if (packetId.equals("app_oldEncKey")) {
                    this.oldEncKey = jSONObject2.getString("oldEncKey");
                    // The key is stored before the next page is submitted, because requestBackup
                    // reads it when the app_backupData reply arrives.
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("id", this.idField.getText().toString());
                    bundle2.putString("pwd", this.password);
                    ((CommonActivity) getActivity()).submitPage("S000074&QAction=app_backupData", FileUtils.toQueryString(bundle2), null);
                } else if (packetId.equals("app_backupData")) {
                    // An empty dataList still calls requestBackup, with two zero-length arrays.
                    JSONArray jSONArray = jSONObject2.getJSONArray("dataList");
                    String[] strArr = new String[jSONArray.length()];
                    String[] strArr2 = new String[jSONArray.length()];
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                        strArr[i] = jSONObject3.getString("spId");
                        strArr2[i] = jSONObject3.getString("data");
                    }
                    requestBackup(strArr, strArr2);
                }
            } catch (JSONException e) {
                // A missing header, body or expected key is only logged, so that step is skipped
                // and fields keep their earlier values.
                e.printStackTrace();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Result codes 61440 and 61441 end handling before the intent is read or the button state
        // is refreshed.
        if (i2 == 61440 || i2 == 61441) {
            return;
        }
        if (intent.getIntExtra("INPUT_TYPE", 0) == 25) {
            this.password = intent.getStringExtra("INPUT_TEXT");
            if (StringUtil.isEmpty(this.password)) {
                this.pwField.setText("");
            } else {
                // The returned text stays in password; the field receives only a mask whose length
                // comes from getOrgLength of that text.
                this.pwField.setText(StringUtil.mask(((CommonActivity) getActivity()).getCertUtil().getOrgLength(this.password)));
            }
        }
        updateButtonState();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.restore2, viewGroup, false);
        this.rootView = inflate;
        this.idField = (EditText) inflate.findViewById(R.id.edit_id);
        this.pwField = (EditText) this.rootView.findViewById(R.id.edit_pw);
        this.idField.setOnEditorActionListener(new EditorActionListener(this, 4));
        this.idField.addTextChangedListener(new IdTextWatcher(this, 3));
        this.pwField.setOnTouchListener(this);
        // Input type 0 stops the soft keyboard from editing this field, so it is filled only
        // through the keypad that onTouch opens.
        this.pwField.setInputType(0);
        this.restoreButton = (FrameLayout) this.rootView.findViewById(R.id.btn_restore);
        this.restoreText = (TextView) this.rootView.findViewById(R.id.text_restore);
        this.restoreButton.setOnClickListener(new LoginClickListener(this));
        return this.rootView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP, so the keypad opens on release. Both branches return true, which
        // consumes every touch so the field never handles it itself.
        if (motionEvent.getAction() == 1 && view.getId() == R.id.edit_pw) {
            openKeypad();
            return true;
        }
        return true;
    }
}
