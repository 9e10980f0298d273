/*
 * Shows one partner's details along with the user's login id and password for that partner.
 * onCreateView makes a random session key, picks the normal or smart-parcel layout from its
 * arguments, and passes a cached ptr_info_multi response body to showPtrInfo. showPtrInfo requests
 * login info through appController, loads the partner image and fills ptrInfo and the login id
 * arrays. Touching the id field opens a chooser of login ids, and touching the password field
 * opens a keypad activity whose result sends changePtrLoginInfo once both fields hold text. The
 * buttons post further pages built from ptrInfo, and back returns to the partner list unless the
 * screen was opened with mainMove.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.VeltaVio.safecon.util.MCertUtil;

import org.json.JSONObject;

public class PtrDetailFragment extends PageFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Passed to both appController requests made here, so it receives both replies.
     */
    public final MessageDispatcher callback = new MessageDispatcher(22, this);
    /**
     * Stays null until showPtrInfo runs, and onClick returns early while it is null.
     */
    public Bundle ptrInfo;
    public String ptrId;
    /**
     * A fresh random number string for each created view; it is stored in ptrInfo and sent with
     * changePtrLoginInfo.
     */
    public String sessionKey;
    public boolean isMainMove;
    public String reqType;
    public EditText idInput;
    public EditText passwordInput;
    public TextView partnerNameView;
    public ImageView partnerImage;
    public boolean isSmartParcel;
    public TextView pcClientText;
    public String password;
    /**
     * loginIds feeds the id chooser and the add-account page, while the first entry of loginIdList
     * goes into ptrInfo.
     */
    public String[] loginIds;
    public String[] loginIdList;
    /**
     * Assigned only when the id value holds no comma, so a comma-separated value leaves it at its
     * earlier value.
     */
    public String singleLoginId;

    @Override
    public final boolean canGoBack() {
        if (isMainMove) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("reqTp", this.reqType);
        ((CommonActivity) getActivity()).postPageCurrentClear("S000035&QAction=ptr_list", FileUtils.toQueryString(bundle), bundle);
        return true;
    }

    @Override
    public final void onCreateContent(Bundle bundle) {
    }

    public final void openPasswordKeypad() {
        Intent intent = new Intent(getActivity(), QwertyKeypadActivity.class);
        // Request code 1 with INPUT_TYPE 25 is the pairing that onActivityResult checks to
        // recognise this keypad's result.
        intent.putExtra("INPUT_TYPE", 25);
        intent.putExtra("title", getString(R.string.change_password));
        intent.putExtra("hint", getString(R.string.key_pad_hint));
        startActivityForResult(intent, 1);
    }

    public final void showPtrInfo(JSONObject jSONObject) {
        BindingTable imageLoader;
        ImageView imageView;
        String imageUrl;
        String optString = jSONObject.optString("");
        Bundle bundle = new Bundle();
        bundle.putString("strPin", getAppToken());
        bundle.putString("", optString);
        // Sends the app token plus a value taken from the body, and the reply arrives at callback.
        appController.execute2((CommonActivity) getActivity(), "getPtrLoginInfo", bundle, callback);
        imageLoader = ((CommonActivity) getActivity()).getImageLoader();
        imageView = partnerImage;
        imageUrl = ConfigEntry.optTrimmedString("ptrDetailImgUrl", jSONObject);
        imageLoader.loadImage(imageView, imageUrl);
        partnerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView textView = partnerNameView;
        textView.setText("(" + jSONObject.opt("").toString() + ")");
        // The PC client notice is set only outside smart-parcel mode, and only when the checked
        // field is empty.
        if (!isSmartParcel && "".equals(ConfigEntry.optTrimmedString("", jSONObject))) {
            pcClientText.setText(Html.fromHtml("\uc804\ud654\ubc88\ud638 \uc548\uc2ec\ub85c\uadf8\uc778 \ud648\ud398\uc774\uc9c0\uc5d0\uc11c<br/><font color='#333333'>PC\ubc84\uc804 \uc124\uce58 \ud6c4</font> \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.<br/>https://www.login-service.example"));
        }
        ptrInfo = new Bundle();
        ptrInfo.putString("", jSONObject.optString(""));
        ptrInfo.putString("", jSONObject.optString(""));
        ptrInfo.putString("ptrDetailImgUrl", jSONObject.optString("ptrDetailImgUrl"));
        ptrInfo.putString("", sessionKey);
        optString = jSONObject.optString("");
        // Several login ids arrive as a comma-separated list
        if (optString != null && optString.contains(",")) {
            loginIdList = optString.split(",");
        } else {
            // For example, "a,b" gives loginIdList ["a","b"], while "a" gives ["a"] and also sets
            // singleLoginId to "a".
            loginIdList = new String[]{optString};
            singleLoginId = optString;
        }
        loginIds = jSONObject.optString("").split(",");
        ptrInfo.putString("", this.loginIdList[0]);
        ptrInfo.putString("ptrSvcPublickey", jSONObject.optString("ptrSvcPublickey"));
        ptrInfo.putString("", jSONObject.optString(""));
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Result codes 61440 and 61441 and a null intent are ignored. The request code is not
        // checked; only the INPUT_TYPE echoed back selects the handling.
        if (i2 != 61440 && i2 != 61441 && intent != null) {
            int intExtra = intent.getIntExtra("INPUT_TYPE", 0);
            if (intExtra == 25) {
                this.password = intent.getStringExtra("INPUT_TEXT");
                if (!StringUtil.isEmpty(this.password)) {
                    MCertUtil certUtil = ((CommonActivity) getActivity()).getCertUtil();
                    // The raw text stays in this.password, and the field only shows
                    // StringUtil.mask of the length that certUtil reports.
                    int length = certUtil.getOrgLength(this.password);
                    this.passwordInput.setText(StringUtil.mask(length));
                    // The change request goes out only when both fields hold text. It carries the
                    // session key, the partner's public key, the chosen id and the raw password.
                    if (this.idInput.getText().length() > 0 && this.passwordInput.getText().length() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("strPin", getAppToken());
                        bundle.putString("", this.sessionKey);
                        bundle.putString("", this.ptrInfo.getString(""));
                        bundle.putString("ptrSvcPublickey", this.ptrInfo.getString("ptrSvcPublickey"));
                        bundle.putString("loginId", this.idInput.getText().toString());
                        bundle.putString("loginPw", this.password);
                        bundle.putString("", this.singleLoginId);
                        appController.execute2((CommonActivity) getActivity(), "changePtrLoginInfo", bundle, this.callback);
                    }
                } else {
                    // An empty result clears the shown field, while this.password keeps the empty
                    // value.
                    this.passwordInput.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Without the partner's info (a reply without it) neither button has anything to send.
        if (this.ptrInfo == null) {
            return;
        }
        // The delete button writes ptrId, reqTp and singleLoginId into the shared ptrInfo bundle
        // itself and posts it; any other id besides the two buttons does nothing.
        if (view.getId() != R.id.btn_add_account) {
            if (view.getId() == R.id.btn_delete) {
                this.ptrInfo.putString("ptrId", this.ptrId);
                this.ptrInfo.putString("reqTp", this.reqType);
                this.ptrInfo.putString("", this.singleLoginId);
                ((CommonActivity) getActivity()).postPage("", "", this.ptrInfo);
            }
            return;
        }
        // The first bundle only feeds the query string, and the second carries the page arguments,
        // including the app token, reqTp and the full loginIds array.
        Bundle bundle = new Bundle();
        bundle.putString("", this.ptrInfo.getString(""));
        Bundle bundle2 = new Bundle();
        bundle2.putString("", this.ptrInfo.getString(""));
        bundle2.putString("", this.ptrInfo.getString(""));
        bundle2.putString("ptrListImgUrl", this.ptrInfo.getString("ptrListImgUrl"));
        bundle2.putString("ptrSvcPublickey", this.ptrInfo.getString("ptrSvcPublickey"));
        bundle2.putString("strPin", getAppToken());
        bundle2.putString("reqTp", this.reqType);
        bundle2.putStringArray("loginIds", this.loginIds);
        ((CommonActivity) getActivity()).postPage("S000039&QAction=ptr_info_multi", FileUtils.toQueryString(bundle), bundle2);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.ptr_detail_reg, viewGroup, false);
        this.sessionKey = ConfigEntry.generateRandomNumberString();
        // The layout choice below depends entirely on this argument comparison.
        this.isSmartParcel = "".equals(getArguments().getString(""));
        Button button = (Button) inflate.findViewById(R.id.btn_delete);
        button.setOnClickListener(this);
        this.partnerImage = (ImageView) inflate.findViewById(R.id.partner_img);
        this.partnerNameView = (TextView) inflate.findViewById(R.id.partner_name);
        ((Button) inflate.findViewById(R.id.btn_add_account)).setOnClickListener(this);
        this.pcClientText = (TextView) inflate.findViewById(R.id.use_pc_client_text);
        this.idInput = (EditText) inflate.findViewById(R.id.edit_id);
        this.idInput.setOnEditorActionListener(new EditorActionListener(this, 3));
        // Input type 0 keeps the field from taking typed text; its value comes from the chooser
        // dialog opened in onTouch.
        this.idInput.setInputType(0);
        this.idInput.setOnTouchListener(this);
        this.passwordInput = (EditText) inflate.findViewById(R.id.edit_password);
        this.passwordInput.setOnTouchListener(this);
        // Likewise, the password field is filled only from the keypad activity's result.
        this.passwordInput.setInputType(0);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.normal_page_layout);
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.smartparcel_page_layout);
        // Exactly one of the two page layouts is made visible; smart-parcel mode also shows its
        // top indicator and a click target.
        if (this.isSmartParcel) {
            linearLayout.setVisibility(8);
            linearLayout2.setVisibility(0);
            ((LinearLayout) inflate.findViewById(R.id.smartparcel_top_indicator)).setVisibility(0);
            ((TextView) inflate.findViewById(R.id.smartparcel_middle_textview)).setText(Html.fromHtml("\uc2a4\ub9c8\ud2b8\ud0dd\ubc30\uc758 '\ubcf4\uc548\uc5f0\uacb0(\uc720\ub8cc)'\uc744<br/><font color='#e54062'>\ubb34\ub8cc\ub85c \uc0ac\uc6a9</font>\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4."));
            ((FrameLayout) inflate.findViewById(R.id.move_smartparcel_btn_layout)).setOnClickListener(new SmartParcelClickListener(this));
        } else {
            linearLayout.setVisibility(0);
            linearLayout2.setVisibility(8);
        }
        Bundle arguments = getArguments();
        this.reqType = arguments.getString("reqTp");
        // The cached body is used only when the header's packetId is ptr_info_multi. Any
        // exception, such as a missing cache entry, header or body, is swallowed and leaves
        // ptrInfo null, so both buttons do nothing.
        if (arguments.getBoolean("has_response", false)) {
            JSONObject jSONObject = ((CommonApplication) ((CommonActivity) getActivity()).getApplicationContext()).getCachedJson(arguments.getString("packet_id"));
            try {
                String packetId = ConfigEntry.optTrimmedString("packetId", jSONObject.getJSONObject("header"));
                JSONObject jSONObject2 = jSONObject.getJSONObject("body");
                if ("ptr_info_multi".equals(packetId)) {
                    showPtrInfo(jSONObject2);
                }
            } catch (Exception unused) {
            }
        }
        // Read after parsing; only canGoBack consults it.
        this.isMainMove = getArguments().getBoolean("mainMove");
        return inflate;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only action 1 (ACTION_UP) is handled. The method returns true in every case, so the
        // EditText never processes these touches itself.
        if (motionEvent.getAction() == 1) {
            switch (view.getId()) {
                case R.id.edit_id:
                    // Let the user pick one of the registered login ids
                    if (!(this.loginIds == null || this.loginIds.length == 0)) {
                        // One row per login id; the selection is handed to DialogClickListener5
                        // with this fragment.
                        ArrayAdapter arrayAdapter = new ArrayAdapter((CommonActivity) getActivity(), 17367043);
                        for (String loginId : this.loginIds) {
                            arrayAdapter.add(loginId);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder((CommonActivity) getActivity());
                        builder.setAdapter(arrayAdapter, new DialogClickListener5(11, this));
                        builder.show();
                    }
                    break;
                case R.id.edit_password:
                    openPasswordKeypad();
                    return true;
            }
        }
        return true;
    }
}
