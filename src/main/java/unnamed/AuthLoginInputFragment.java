/*
 * Runs a login screen for a partner service, where a password and a PIN collected through keypad
 * activities are sent together with the service's transaction data. onCreateView copies the
 * service name, serial number, image URL, transaction id, public key, auth number and remaining
 * time from the fragment arguments, starts the countdown, fills the views and generates a random
 * challenge. Touching the password field opens a QWERTY keypad whose result stores the plain
 * password and shows only a mask. Pressing the register button opens either a fingerprint prompt
 * or the number keypad, and a PIN result calls sendLoginRequest. Back presses, countdown timeouts
 * and a restored auth_login response all share the loginCancelled flag, which ends with going back
 * or exiting the app.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class AuthLoginInputFragment extends CountdownBase
        implements View.OnClickListener, View.OnTouchListener {
    public EditText idInput;
    public EditText passwordInput;
    public TextView authNumberView, authTimeView, partnerNameView;
    public ImageView partnerImageView;
    /**
     * Service values are read from the arguments in onCreateView and read again from the bundle
     * given to onCreateContent. password and pin come only from keypad results, and challenge is
     * regenerated each time the view is created.
     */
    public String
            imageUrl,
            serviceName,
            serviceSerialNumber,
            transactionId,
            servicePublicKey,
            authNumber,
            password,
            challenge,
            pin;

    /**
     * Callback handed to execute2 in sendLoginRequest. It is built with code 5 and this fragment.
     */
    public final MessageDispatcher loginCallback = new MessageDispatcher(5, this);

    /**
     * Set on each valid register click from getSession(). The prompt and its attempt counter are
     * created only when the biometric path is taken.
     */
    public BiometricKeyHelper fingerprintAuth;
    public FingerprintPrompt fingerprintDialog;
    public int fingerprintAttempts;

    /**
     * Once true, canGoBack returns false without showing the stop-login dialog. It is set just
     * before handleBack on the timeout path and on the restored-response path.
     */
    public boolean loginCancelled = false;

    /**
     * Both keypads use request code 1, so onActivityResult picks a branch from the returned
     * INPUT_TYPE extra. When that extra is 1, the result is treated as the PIN and sent at once.
     */
    public final void openNumberKeypad() {
        Intent intent = new Intent(getActivity(), NumberKeypadActivity.class);
        intent.putExtra("INPUT_TYPE", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * A returned INPUT_TYPE of 25 is handled as the password. The title and hint strings label the
     * keypad screen.
     */
    public final void openQwertyKeypad() {
        Intent intent = new Intent(getActivity(), QwertyKeypadActivity.class);
        intent.putExtra("INPUT_TYPE", 25);
        intent.putExtra("title", getString(R.string.key_pad_title));
        intent.putExtra("hint", getString(R.string.key_pad_hint));
        startActivityForResult(intent, 1);
    }

    /**
     * Switches the left drawable of each field between its _d variant (empty text) and its _p
     * variant (any text). onActivityResult calls this after every keypad result it accepts.
     */
    public final void updateFieldIcons() {
        // ID 아이콘 업데이트
        if (idInput.getText() == null || idInput.getText().length() == 0) {
            idInput.setCompoundDrawablesWithIntrinsicBounds(((CommonActivity) getActivity()).getResources().getDrawable(R.drawable.icon_login_id_d), null, null, null);
        } else {
            idInput.setCompoundDrawablesWithIntrinsicBounds(((CommonActivity) getActivity()).getResources().getDrawable(R.drawable.icon_login_id_p), null, null, null);
        }

        // password 아이콘 업데이트
        if (passwordInput.getText() == null || passwordInput.getText().length() == 0) {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(((CommonActivity) getActivity()).getResources().getDrawable(R.drawable.icon_login_ps_d), null, null, null);
        } else {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(((CommonActivity) getActivity()).getResources().getDrawable(R.drawable.icon_login_ps_p), null, null, null);
        }
    }

    /**
     * loginId is the field's current text. loginPw is the stored plain password, not the masked
     * text shown in passwordInput, so password must be set by the QWERTY keypad before this runs.
     */
    public final void sendLoginRequest() {
        Bundle params = new Bundle();
        params.putString("strPin", pin);
        params.putString("tid", transactionId);
        params.putString("chlng", challenge);
        params.putString("ptrSvcSn", serviceSerialNumber);
        params.putString("ptrSvcPublickey", servicePublicKey);
        params.putString("loginId", idInput.getText().toString());
        params.putString("loginPw", password);
        params.putString("loginFg", "Y");

        Bundle clientParams = new Bundle();
        clientParams.putString("loginType", "login");

        // The server response is delivered to loginCallback rather than returned here.
        appController.execute2((CommonActivity) getActivity(), "setPtrLoginInfo", params, loginCallback);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These two result codes end handling before the data is read, so the fields and icons
        // stay unchanged.
        if (resultCode == 61440 || resultCode == 61441)
            return;

        if (data == null)
            return;

        int inputType = data.getIntExtra("INPUT_TYPE", 0);

        // 비밀번호 처리
        if (inputType == 25) {
            // An empty result clears the field. Otherwise the field shows a mask whose length
            // comes from certUtil.getOrgLength, so the plain text never reaches the view.
            password = data.getStringExtra("INPUT_TEXT");
            if (StringUtil.isEmpty(password)) {
                passwordInput.setText("");
            } else {
                MCertUtil certUtil = ((CommonActivity) getActivity()).getCertUtil();
                passwordInput.setText(StringUtil.mask(certUtil.getOrgLength(password)));
            }
        }
        // PIN 처리
        else if (inputType == 1) {
            // Getting a PIN sends the login request immediately, using whatever ID and password
            // are held at that moment.
            pin = data.getStringExtra("INPUT_TEXT");
            sendLoginRequest();
        }

        // 입력 필드 업데이트
        updateFieldIcons();
    }

    /**
     * Builds a cancel request with reqAct "07", the service serial, transaction id and challenge,
     * with the auth-data keys left empty. It submits this as a query string to page
     * "S000017&QAction=auth_login", tagged with loginType "loginCancel".
     */
    public static void sendLoginCancel(AuthLoginInputFragment self) {
        Bundle params = BundleFactory.of("reqAct", "07");
        params.putString("ptrSvcSn", self.serviceSerialNumber);
        params.putString("tid", self.transactionId);
        params.putString("chlng", self.challenge);
        params.putString("genTp", "");
        params.putString("ptrAuthData", "");
        params.putString("appAuthData", "");

        Bundle clientParams = new Bundle();
        clientParams.putString("loginType", "loginCancel");

        ((CommonActivity) self.getActivity()).submitPage("S000017&QAction=auth_login",
                FileUtils.toQueryString(params), clientParams);
    }

    @Override
    public final boolean canGoBack() {
        // Skips the dialog after a timeout or restored response has already started the back
        // navigation.
        if (loginCancelled) {
            return false;
        }

        ((CommonActivity) getActivity()).showDialog(
                getString(R.string.login_stop),
                getString(R.string.confirm),
                new DialogClickListener5(3, this),
                getString(R.string.cancel),
                new DismissClickListener3(3));

        // Returns true once the dialog is up. Confirm goes to DialogClickListener5 with code 3 and
        // this fragment, and cancel only dismisses.
        return true;
    }

    @Override
    public final void onTimeout() {
        // On page "S000048" the flag is set before handleBack so the stop-login dialog is not
        // shown. On any other page the app exits.
        if ("S000048".equals(((CommonActivity) getActivity()).getVisiblePage().pageId)) {
            loginCancelled = true;
            ((CommonActivity) getActivity()).handleBack();
        } else {
            ((CommonActivity) getActivity()).exitApp();
        }
    }

    /**
     * Reloads the same service keys as onCreateView from the given bundle. Unlike onCreateView, it
     * starts the timer only when "vaildTime" is non-empty.
     */
    @Override
    public final void onCreateContent(Bundle savedInstanceState) {
        // 입력 필드 초기화
        idInput.setText("");
        passwordInput.setText("");

        serviceName = savedInstanceState.getString("ptrSvcNm");
        serviceSerialNumber = savedInstanceState.getString("ptrSvcSn");
        imageUrl = savedInstanceState.getString("imgUrl");
        transactionId = savedInstanceState.getString("tid");
        servicePublicKey = savedInstanceState.getString("ptrSvcPublickey");
        authNumber = savedInstanceState.getString("authNo");

        String timeRemaining = savedInstanceState.getString("vaildTime");
        if (!TextUtils.isEmpty(timeRemaining)) {
            startTimer(authTimeView, timeRemaining, true);
        }

        // 화면에 인증번호 표시 및 이미지 로드
        authNumberView.setText(authNumber);
        BindingTable bindingTable = ((CommonActivity) getActivity()).getImageLoader();
        String serviceImageUrl = imageUrl;
        bindingTable.load(partnerImageView, serviceImageUrl);
        partnerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 서비스 이름 표시
        partnerNameView.setText(serviceName);

        // A cached JSON packet, looked up by "packet_id", is acted on only when its header
        // packetId is "auth_login". For any other packet the screen stays as restored.
        if (savedInstanceState.getBoolean("has_response")) {
            boolean wasCancelled;
            String packetId = savedInstanceState.getString("packet_id");
            JSONObject jsonObject = ((CommonApplication) ((CommonActivity)getActivity())
                    .getApplicationContext()).getCachedJson(packetId);

            try {
                if ("auth_login".equals(ConfigEntry.optTrimmedString("packetId", jsonObject.getJSONObject("header")))) {
                    wasCancelled = savedInstanceState.getBoolean("popupCancelReq", false);
                    String action = savedInstanceState.getString("loginType");

                    // popupCancelReq takes priority and shows refusal. Otherwise loginType "login"
                    // shows approval, and any other value, including null, shows refusal.
                    if (wasCancelled) {
                        ((CommonActivity) getActivity()).showToast(getString(R.string.login_refusal_msg));
                    } else if ("login".equals(action)) {
                        ((CommonActivity) getActivity()).showToast(getString(R.string.login_approval_msg));
                    } else {
                        ((CommonActivity) getActivity()).showToast(getString(R.string.login_refusal_msg));
                    }

                    if ("S000048".equals(((CommonActivity) getActivity()).getVisiblePage().pageId)) {
                        loginCancelled = true;
                        ((CommonActivity) getActivity()).handleBack();
                    } else {
                        ((CommonActivity) getActivity()).exitApp();
                    }

                    // Returns right after navigation, so nothing else runs on the restored
                    // response.
                    return;
                }
            } catch (JSONException e) {
                // A malformed header is only logged, and the screen stays as restored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields must hold text. Otherwise a toast joins the ID/password label and the PIN
        // prompt message.
        if (v.getId() == R.id.btn_register_ptr) {
            // 입력 필드 검증
            if (idInput.getText().length() > 0 && passwordInput.getText().length() > 0) {
                fingerprintAuth = getSession();

                // 생체인증을 사용할 수 있는 경우 바로 처리
                PreferenceStore.init(getActivity());
                boolean useBiometric = PreferenceStore.instance.getBoolean("fpLocalSetUse");
                // Biometrics are tried only when the "fpLocalSetUse" preference is on, a session
                // exists and it reports available.
                if (useBiometric && fingerprintAuth != null && fingerprintAuth.available) {
                    // 생체인증 진행
                    if (fingerprintAuth.createCryptoObject() != null) {
                        fingerprintDialog = new FingerprintPrompt(getActivity());
                        // The attempt counter restarts at 0 for each new prompt.
                        fingerprintAttempts = 0;
                        ((CommonActivity) getActivity()).fetchPublicKey();
                        fingerprintDialog.authenticate(fingerprintAuth.promptInfo, fingerprintAuth.createCryptoObject());
                        // Prompt results go to CompositeHandler with code 9 and this fragment, and
                        // the return skips the keypad.
                        fingerprintDialog.callback = new CompositeHandler(9, this);
                        return;
                    }
                }

                // 생체인증을 사용할 수 없으면 키패드 표시
                this.openNumberKeypad();
            } else {
                ((CommonActivity) getActivity()).showToast(getString(R.string.id_and_password) + " " +
                        getString(R.string.pin_input_msg2));
            }
        }
    }

    /**
     * Always returns true, which consumes every touch so the EditText's own touch handling never
     * runs. Only ACTION_UP on the password field opens the keypad, so one gesture opens it once.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final int id = view.getId();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (id == R.id.edit_password) {
                openQwertyKeypad();
            }
        }

        return true;
    }

    // 디폴트 생성자
    public AuthLoginInputFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.auth_login_not_reg_input, container, false);

        // ID edit text 초기화
        idInput = (EditText) view.findViewById(R.id.edit_id);
        // Editor actions and text changes on the ID field go to helper objects built with code 1.
        idInput.setOnEditorActionListener(new EditorActionListener(this, 1));
        idInput.addTextChangedListener(new IdTextWatcher(this, 1));

        authTimeView = (TextView) view.findViewById(R.id.auth_time);

        Bundle args = this.getArguments();
        serviceName = args.getString("ptrSvcNm");
        serviceSerialNumber = args.getString("ptrSvcSn");
        imageUrl = args.getString("imgUrl");
        transactionId = args.getString("tid");
        servicePublicKey = args.getString("ptrSvcPublickey");
        authNumber = args.getString("authNo");

        String timeRemaining = args.getString("vaildTime");
        // The countdown starts here unconditionally, even when the argument is missing.
        startTimer(authTimeView, timeRemaining, true);

        passwordInput = (EditText) view.findViewById(R.id.edit_password);
        passwordInput.setOnTouchListener(this);
        // An input type of 0 keeps the soft keyboard from appearing, so the password can be
        // entered only through the keypad activity.
        passwordInput.setInputType(0);

        // A fresh random challenge is sent with both the login request and the cancel request.
        challenge = ConfigEntry.generateRandomNumberString();

        LinearLayout loginButton = (LinearLayout) view.findViewById(R.id.btn_register_ptr);
        // 버튼 이벤트 초기화
        loginButton.setOnClickListener(this);

        authNumberView = (TextView) view.findViewById(R.id.auth_number);
        authNumberView.setText(authNumber);

        partnerImageView = (ImageView) view.findViewById(R.id.partner_img);
        BindingTable bindingTable = ((CommonActivity) getActivity()).getImageLoader();
        String serviceImageUrl = imageUrl;
        bindingTable.load(partnerImageView, serviceImageUrl);
        partnerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        partnerNameView = (TextView) view.findViewById(R.id.partner_name);
        partnerNameView.setText(serviceName);

        return view;
    }
}
