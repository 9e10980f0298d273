/*
 * Runs a login-approval screen for a partner service, filling its service name, image, auth number
 * and countdown from the fragment arguments. The ID is typed directly, while the password and PIN
 * come back from keypad activities, are kept in pinValue and passwordValue, and are shown only as
 * masks. The approval button looks active only when all three inputs are filled. Approving packs
 * the inputs with a random challenge into a bundle and runs "getAuthLoginInfo" through
 * appController with cb. A cached auth_login response or a timeout leaves the page, and
 * sessionEnded then lets back navigation through.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.VeltaVio.safecon.util.MCertUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuthLoginFragment extends CountdownBase implements View.OnTouchListener, View.OnClickListener {
    /**
     * These fields are set from the arguments in onCreateView and set again from the bundle passed
     * to onCreateContent.
     */
    public String serviceName;
    public String serviceSerial;
    public String imageUrl;
    public String authNumber;
    public String tokenId;
    public String publicKey;
    public String spId;

    public EditText idInput;
    public EditText passwordInput;

    public TextView authTimeView;

    public TextView authNumberView;
    public ImageView partnerImageView;
    public TextView partnerNameView;
    public EditText pinInput;
    public FrameLayout approvalButton;

    /**
     * Passed as the result callback to appController.execute2 when the user approves.
     */
    public final MessageDispatcher cb = new MessageDispatcher(4,this);
    /**
     * Holds the raw text returned by the number keypad, while pinInput only shows a mask; this
     * value, not the field text, goes into the request as "strPin".
     */
    public String pinValue;
    public String passwordValue;
    public TextView approvalButtonText;

    /**
     * Regenerated on every onCreateView and sent as "chlng", so a recreated view approves with a
     * new challenge.
     */
    public String challenge;

    /**
     * Only the background and text style change here and the button stays clickable, so onClick
     * has to check isInputFilled again before sending.
     */
    public final void updateButtonState() {
        if(isInputFilled()) {
            approvalButton.setBackgroundResource(R.drawable.btn_bg_yellow_selector);
            approvalButtonText.setTextAppearance(((CommonActivity)getActivity()),R.style.Text_Black33_18);
        } else {
            approvalButton.setBackgroundResource(R.drawable.btn_disable);
            approvalButtonText.setTextAppearance(((CommonActivity)getActivity()), R.style.Text_White_18);
        }

    }

    /**
     * Checks the displayed text, so a masked password or PIN counts as filled; those fields are
     * non-empty only after a keypad returned a non-empty value.
     */
    public final boolean isInputFilled() {
        boolean idFilled, passwordFilled, pinFilled;

        idFilled = idInput.getText().length() > 0;
        passwordFilled = passwordInput.getText().length()  > 0;
        pinFilled = pinInput.getText().length() > 0;

        return idFilled && passwordFilled && pinFilled;
    }

    /**
     * Both keypads are launched with request code 1, so onActivityResult tells them apart only by
     * the INPUT_TYPE extra (1 for PIN, 25 for password) that comes back in the result.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.password:
                    openPasswordKeypad();
                    break;
                case R.id.pin:
                    Intent intent = new Intent(getActivity(), NumberKeypadActivity.class);
                    intent.putExtra("INPUT_TYPE", 1);
                    startActivityForResult(intent, 1);
                    break;
            }
        }
        // Every touch is consumed, even when it is not ACTION_UP, so these fields never take focus
        // for normal typing; TYPE_NULL set in onCreateView also keeps the soft keyboard away.
        return true;
    }

    public final void openPasswordKeypad() {
        Intent intent = new Intent(getActivity(), QwertyKeypadActivity.class);
        // The value 25 comes back in the result intent and sends it to the password branch of
        // onActivityResult.
        intent.putExtra("INPUT_TYPE", 25);
        intent.putExtra("title", getString(R.string.key_pad_title));
        intent.putExtra("hint", getString(R.string.key_pad_hint));
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On result code 61440 or 61441, or on missing data, it returns before touching any field
        // or the button state.
        if(resultCode == 61440 || resultCode  == 61441 ||
                data == null) return;

        // Any INPUT_TYPE other than 1 or 25, including the default 0, changes no field and only
        // refreshes the button.
        int inputType = data.getIntExtra("INPUT_TYPE",0);
        if(inputType == 1) {
            pinValue = data.getStringExtra("INPUT_TEXT");

            if(StringUtil.isEmpty(pinValue)){
                pinInput.setText("");
            } else {
                MCertUtil mcert = ((CommonActivity)getActivity()).getCertUtil();
                // The field shows StringUtil.mask of the length that the cert utility reports for
                // the returned value, never the value itself.
                pinInput.setText(StringUtil.mask(mcert.getOrgLength(pinValue)));
            }
        } else if(inputType == 25) {
            passwordValue = data.getStringExtra("INPUT_TEXT");

            if(StringUtil.isEmpty(passwordValue)){
                passwordInput.setText("");
            } else {
                MCertUtil mcert = ((CommonActivity)getActivity()).getCertUtil();
                passwordInput.setText(StringUtil.mask(mcert.getOrgLength(passwordValue)));
            }
        }
        // Runs after every handled result, so clearing a field by returning an empty string turns
        // the button back to its disabled look.
        updateButtonState();

    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Confirming the dialog goes to DialogClickListener5 with this fragment, and
            // cancelling goes to DismissClickListener3.
            case R.id.login_refusal:
                ((CommonActivity)getActivity()).showDialog(getString(R.string.login_stop), getString(R.string.confirm), new DialogClickListener5(1,this), getString(R.string.cancel), new DismissClickListener3(2));
                break;
            case R.id.login_approval_btn:
                // When any input is empty the click does nothing and gives no message.
                if(isInputFilled()) {
                    bundle = new Bundle();
                    bundle.putString("strPin", pinValue);
                    bundle.putString("tid", tokenId);
                    bundle.putString("chlng", challenge);
                    // The ID is the only value taken from the visible text; the PIN and password
                    // come from the stored keypad results.
                    bundle.putString("loginId", idInput.getText().toString());
                    bundle.putString("loginPw", passwordValue);
                    bundle.putString("spId", spId);
                    bundle.putString("ptrSvcPublickey", publicKey);

                    appController.execute2((CommonActivity)getActivity(),"getAuthLoginInfo", bundle, cb);
                }
                break;

        }
    }

    /**
     * Called with a new bundle while the view already exists. It overwrites the service fields and
     * clears the ID and password text, but leaves pinInput, pinValue and passwordValue unchanged.
     */
    @Override
    public final void onCreateContent(Bundle paramBundle) {
        serviceName = paramBundle.getString("ptrSvcNm");
        serviceSerial = paramBundle.getString("ptrSvcSn");
        imageUrl = paramBundle.getString("imgUrl");
        tokenId = paramBundle.getString("tid");
        publicKey = paramBundle.getString("ptrSvcPublickey");
        spId = paramBundle.getString("spId");
        authNumber = paramBundle.getString("authNo");

        idInput.setText("");
        passwordInput.setText("");

        String vaildTime = paramBundle.getString("vaildTime");
        // Unlike onCreateView, the timer is restarted only when a validity time is present.
        if(!TextUtils.isEmpty(vaildTime))
            startTimer(authTimeView, vaildTime, true);

        authNumberView.setText(authNumber);

        ((CommonActivity)getActivity()).getImageLoader().loadImage(partnerImageView, imageUrl);
        partnerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        partnerNameView.setText(serviceName);

        // A cached response is looked up in the application by "packet_id". Only an auth_login
        // header leads to the toast and leaving the page; any other packet id falls through and
        // the screen stays.
        if(paramBundle.getBoolean("has_response")) {
            String cachedId =  paramBundle.getString("packet_id");
            JSONObject respJson = ((CommonApplication)((CommonActivity)getActivity()).getApplicationContext()).getCachedJson(cachedId);
            try {
                JSONObject header = respJson.getJSONObject("header");
                String packetId = ConfigEntry.optTrimmedString("packetId", header);
                if("auth_login".equals(packetId)) {
                    boolean fromCancel = paramBundle.getBoolean("popupCancelReq",false);
                    String loginFg = paramBundle.getString("loginType");

                    // The approval toast shows only when the request was not cancelled and
                    // loginType is "login"; a cancel or any other login type shows the refusal
                    // toast.
                    if(fromCancel) ((CommonActivity)getActivity()).showToast(getString(R.string.login_refusal_msg));
                    else if("login".equals(loginFg)) ((CommonActivity)getActivity()).showToast(getString(R.string.login_approval_msg));
                    else ((CommonActivity)getActivity()).showToast(getString(R.string.login_refusal_msg));

                    // On that one page id it marks the session ended and goes back; on any other
                    // page it exits the app. onTimeout uses the same rule.
                    if("S000050".equals(((CommonActivity)getActivity()).getVisiblePage().pageId)) {
                        sessionEnded = true;
                        ((CommonActivity)getActivity()).handleBack();
                    }
                    else ((CommonActivity)getActivity()).exitApp();

                    return;
                }
            } catch (JSONException e) {
                // A malformed header is only logged, and the screen stays as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * Set just before handleBack, so the check in canGoBack that follows no longer shows the
     * toast.
     */
    public boolean sessionEnded = false;

    @Override
    public final boolean canGoBack() {
        // Before the session ends, every back attempt shows the no-back toast and returns true.
        if(sessionEnded) return false;
        else ((CommonActivity)getActivity()).showToast(getString(R.string.no_back_pressed));

        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, makes the password and PIN fields open keypads instead of the keyboard,
        // then fills the service details from getArguments(), which must not be null.
        View view = inflater.inflate(R.layout.auth_login_no_auto_input, container, false);

        idInput = view.findViewById(R.id.id);
        idInput.setOnEditorActionListener(new EditorActionListener(this, 0));
        idInput.addTextChangedListener(new IdTextWatcher(this, 0));
        passwordInput = view.findViewById(R.id.password);
        passwordInput.setOnTouchListener(this);
        passwordInput.setInputType(InputType.TYPE_NULL);
        pinInput = view.findViewById(R.id.pin);
        pinInput.setOnTouchListener(this);
        pinInput.setInputType(InputType.TYPE_NULL);
        approvalButtonText = view.findViewById(R.id.text_apprv_btn);

        approvalButton = view.findViewById(R.id.login_approval_btn);
        approvalButton.setOnClickListener(this);
        challenge = ConfigEntry.generateRandomNumberString();

        Button refusalButton = view.findViewById(R.id.login_refusal);
        refusalButton.setOnClickListener(this);

        authTimeView = view.findViewById(R.id.auth_time);
        Bundle bundle = getArguments();

        serviceName = bundle.getString("ptrSvcNm");
        serviceSerial = bundle.getString("ptrSvcSn");
        imageUrl = bundle.getString("imgUrl");
        tokenId = bundle.getString("tid");
        publicKey = bundle.getString("ptrSvcPublickey");
        spId = bundle.getString("spId");
        authNumber = bundle.getString("authNo");

        String vaildTime = bundle.getString("vaildTime");
        // Here the timer starts even when vaildTime is missing, and null or empty goes straight to
        // startTimer.
        startTimer(authTimeView, vaildTime, true);

        authNumberView = view.findViewById(R.id.auth_number);
        authNumberView.setText(authNumber);

        partnerImageView = view.findViewById(R.id.partner_img);
        ((CommonActivity)getActivity()).getImageLoader().loadImage(partnerImageView, imageUrl);
        partnerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        partnerNameView = view.findViewById(R.id.partner_name);
        partnerNameView.setText(serviceName);

        return view;
    }

    @Override
    public final void onTimeout() {
        if("S000050".equals(((CommonActivity)getActivity()).getVisiblePage().pageId)) {
            sessionEnded = true;
            ((CommonActivity)getActivity()).handleBack();
        }
        else ((CommonActivity)getActivity()).exitApp();
    }
}
