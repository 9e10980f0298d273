/*
 * PIN entry screen that takes six digits through the secure keypad, whose finished entry arrives
 * Base64-encoded in OnEndInput and is routed by processPin according to the mode read in onCreate.
 * The first entry of a new PIN is kept in the application's sessionKey and compared with the
 * second; the PIN last sent to verifyPin is kept in authKey, and a PIN change sends it as the old
 * PIN. The application flag dialogShown marks a PIN change in progress and decides titles, buttons
 * and which server call runs. Server replies come back through pinCallback and restoreState, which
 * move on to the applogin call and then the hybrid web screen.
 */
package com.VeltaVio.safecon.ui.keypad;

import unnamed.FileUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.ProgressView;
import com.VeltaVio.safecon.ui.app.HybridWebView;
import com.VeltaVio.safecon.ui.app.Intro;
import com.veltavio.secure.keypad.KeypadListener;
import com.veltavio.secure.keypad.exception.KeypadException;
import com.veltavio.secure.keypad.impl.NativeKeypad;
import com.veltavio.secure.keypad.type.ImageKey;
import com.veltavio.secure.keypad.type.Key;
import com.veltavio.secure.keypad.type.KeyClass;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseClientBuilder;
import unnamed.BundleFactory;
import unnamed.CardAppletManager;
import unnamed.AppSettings;
import unnamed.BiometricKeyHelper;
import unnamed.ChangePinCallback;
import unnamed.CloseClickListener;
import unnamed.ConfigEntry;
import unnamed.DialogActionListener;
import unnamed.DismissClickListener3;
import unnamed.FingerprintPrompt;
import unnamed.HomeClickListener;
import unnamed.KeyResetTask;
import unnamed.LoginCountdownTimer;
import unnamed.MessageDispatcher;
import unnamed.NumberKeypadClickListener;
import unnamed.PageFragment;
import unnamed.PreferenceStore;
import unnamed.ApiResult;
import unnamed.StringUtil;
import unnamed.TaggedDelegate;
import unnamed.UnderlineClickListener;

/**
 * PIN screen built on the secure keypad. The INPUT_TYPE extra picks the mode: 1 verifies the PIN
 * (optionally by fingerprint or for a login request), 8 takes the first entry of a new PIN, 9
 * confirms it, 4 hands the encrypted entry back to the caller, and any other value runs verifyPin.
 * Started for a result, every mode hands the entry back, but for a PIN change the web page asked for.
 */
public class NumberKeypadActivity extends CommonActivity implements KeypadListener {
    /**
     * Its margins are set in mode 1, smaller when the screen shows a login request.
     */
    public LinearLayout pinBox;
    /**
     * Holds the second (confirming) entry in mode 9, compared against the application's sessionKey
     * by isPinConfirmed.
     */
    public String pin;

    /**
     * Shown and animated by setupViews, hidden and stopped by onPagePaused.
     */
    public ProgressView progressView;

    // 보안 키패드
    public final NativeKeypad keypad = new NativeKeypad();

    // 생체 인증 관련된 인자들
    public FingerprintPrompt fingerprintHelper;
    /**
     * Taken from the application in mode 1; its promptInfo is built lazily by prepareFingerprint.
     */
    public BiometricKeyHelper fingerprintConfig;
    /**
     * Reset to 0 each time fingerprint authentication starts in onCreate.
     */
    public int failCount = 0;

    // 팝업창 띄위울지 결정하는 변수
    public boolean cancelAskShown;

    // PIN 번호 표시 6개 위젯 배열
    public static final int[] PIN_VIEW_IDS = {
            R.id.number_pin1, R.id.number_pin2, R.id.number_pin3,
            R.id.number_pin4, R.id.number_pin5, R.id.number_pin6,
    };

    // PIN 번호 버튼의 12개 위젯 배열
    public static final int[] KEY_VIEW_IDS = {
            R.id.number_keypad00, R.id.number_keypad01, R.id.number_keypad02,
            R.id.number_keypad10, R.id.number_keypad11, R.id.number_keypad12,
            R.id.number_keypad20, R.id.number_keypad21, R.id.number_keypad22,
            R.id.number_keypad30, R.id.number_keypad31, R.id.number_keypad32
    };

    /**
     * Twelve keys for a 4-by-3 grid, matching KEY_VIEW_IDS; each number key pairs a code with the
     * drawable for its digit, and the two FIXED keys use the same drawable but different codes,
     * which OnPressedKey tells apart.
     */
    public static final ImageKey[] IMAGE_KEYS = {
            new ImageKey(0x31, R.drawable.keypad_num_1_selector, KeyClass.NUMBER),
            new ImageKey(0x32, R.drawable.keypad_num_2_selector, KeyClass.NUMBER),
            new ImageKey(0x33, R.drawable.keypad_num_3_selector, KeyClass.NUMBER),
            new ImageKey(0x34, R.drawable.keypad_num_4_selector, KeyClass.NUMBER),
            new ImageKey(0x35, R.drawable.keypad_num_5_selector, KeyClass.NUMBER),
            new ImageKey(0x36, R.drawable.keypad_num_6_selector, KeyClass.NUMBER),
            new ImageKey(0x37, R.drawable.keypad_num_7_selector, KeyClass.NUMBER),
            new ImageKey(0x38, R.drawable.keypad_num_8_selector, KeyClass.NUMBER),
            new ImageKey(0x39, R.drawable.keypad_num_9_selector, KeyClass.NUMBER),
            new ImageKey(1129202508, R.drawable.keypad_prev_selector, KeyClass.FIXED),
            new ImageKey(0x30, R.drawable.keypad_num_0_selector, KeyClass.NUMBER),
            new ImageKey(1111573323, R.drawable.keypad_prev_selector, KeyClass.FIXED)
    };
    /**
     * Read from the INPUT_TYPE extra; an absent extra leaves 0, which processPin treats as a plain
     * verify.
     */
    public int inputType = 0;

    /**
     * From the _show_BackButton extra, default true; when false, OnCancel does nothing.
     */
    public boolean showBackButton = true;

    // 로그인 이동시의 affiliate정보
    public JSONObject affiliateInfo;

    /**
     * Empty containers that onCreate fills with mode-specific layouts.
     */
    public LinearLayout topDescriptionView;
    public LinearLayout bottomDescriptionView;

    public Button prevButton;
    public Button homeButton;

    /**
     * Counts down the login request's valid time; cancelled before replacement and in onDestroy so
     * no timer keeps running after the screen is gone.
     */
    public LoginCountdownTimer loginTimer;

    /**
     * A fresh random number string generated on each creation.
     */
    public String sessionId;

    /**
     * Shared alert listener (variant 1) for plain errors.
     */
    public final DialogActionListener dialogAction = new DialogActionListener(this, 1);

    /**
     * Receives the results of setPin, requestIssueSecretInfoInit and verifyPin.
     */
    public final MessageDispatcher pinCallback = new MessageDispatcher(20, this);


    /**
     * This screen never reports itself as locked.
     */
    @Override
    public final boolean isPageLocked() {
        return false;
    }

    @Override
    public final void setupViews() {
        // Paired with onPagePaused: the progress view is shown with its animation running until
        // the page pauses.
        progressView.setVisibility(View.VISIBLE);
        progressView.animation.start();
    }

    @Override
    public final void prepareLayout() {

    }

    @Override
    public final void onPageResumed() {

    }


    @Override
    public final void onPagePaused() {
        // Hides the progress view and stops its animation, undoing setupViews.
        progressView.setVisibility(View.INVISIBLE);
        progressView.animation.stop();
    }


    /**
     * pin is the Base64 entry from OnEndInput, or an empty string when setupKeypad failed; reqCode
     * becomes the result code only in the hand-back branch. Example: setupKeypad fails in mode 0
     * with no caller, so processPin(61441, "") reaches the last branch and shows pin_error.
     */
    public final void processPin(int reqCode, String pin) {
        PreferenceStore sessionUtil = PreferenceStore.instance;
        Bundle bundle;
        // First entry of a new PIN, only when not started for a result; a started-for-result mode
        // 8 falls through to the hand-back branch.
        if ( this.inputType == 8 && getCallingActivity() == null ) {
            // 최초 설정 처음이면 pin의 유효성을 체크한다.
            if( !getCertUtil().isSuitablePin(pin) ){
                showAlert(getString(R.string.pin_not_suitable), getString(R.string.confirm), dialogAction);
                return;
            }
            ((CommonApplication)getApplicationContext()).sessionKey = pin;
            // The first entry stays in the application's sessionKey so the new mode-9 screen can
            // compare against it.
            Intent intent = new Intent(NumberKeypadActivity.this, NumberKeypadActivity.class);
            intent.putExtra("INPUT_TYPE", 9);

            // dialogShown marks a PIN change, so the confirm screen gets pin_change_confirm, the
            // title handleBackNavigation later checks to restart the change.
            if( ((CommonApplication)getApplicationContext()).dialogShown ) {
                intent.putExtra("title", getString(R.string.pin_change_confirm));
            }
            else{
                intent.putExtra("title", getString(R.string.pin_verify_edit));
            }

            // This screen is not finished, so it stays beneath the confirm screen.
            startActivity(intent);
        }
        else if ( this.inputType == 9 && getCallingActivity() == null ) {
            // 최초 설정 두번째(confirm)이면 입력한 pin을 첫번째 pin과 비교한다.
            this.pin = pin;

            // PIN change: both entries must match and the new PIN must be suitable before
            // changePin runs.
            if( ((CommonApplication)getApplicationContext()).dialogShown ) {
                boolean ps = this.isPinConfirmed();
                if(!ps){
                    showAlert(getString(R.string.pin_not_same), getString(R.string.confirm), new DialogActionListener(this, 5));
                    return;
                }

                String key1 = ((CommonApplication)getApplicationContext()).sessionKey;
                // The first entry was already checked in mode 8; this repeats the check on the
                // stored value before it is sent.
                String pin_status = getCertUtil().isSuitablePin(key1) ? "S" : "Error";
                if(!pin_status.equals("S")){
                    showAlert(getString(R.string.pin_not_suitable), getString(R.string.confirm), new DialogActionListener(this, 0));
                    return;
                }

                // 비밀 번호 변경.
                // 첫번째 인자 : 현재 저장한 비밀번호(authKey)
                // 두번째 인자 : 변경할 비밀번호(sessionKey)
                bundle = new Bundle();
                // authKey was set by the verify branch just before verifyPin, so it holds the PIN
                // the user last confirmed.
                String old_password= ((CommonApplication)getApplicationContext()).authKey;
                String new_password = ((CommonApplication)getApplicationContext()).sessionKey;

                bundle.putString("strOldPin", old_password);
                bundle.putString("strNewPin", new_password);

                // ChangePinCallback is given the new PIN alongside the blocking changePin call.
                this.appConfig.runOperation(this, "changePin", bundle, new ChangePinCallback(1, this, new_password), CardAppletManager.FLAG_BLOCKING);

            }
            else{
                // First-time setup: the confirmed PIN is registered with the card applet rather
                // than changed.
                boolean ps = this.isPinConfirmed();
                if (ps) {
                    ((CommonApplication)getApplicationContext()).language = this.pin;

                    // 사용가능한 PIN임.
                    BiometricKeyHelper fingerprintConfig = ((CommonApplication)getApplicationContext()).permissionHelper;
                    // With fingerprint available, the PIN is saved under fpPinNum and fpUseAsk is
                    // cleared.
                    if (fingerprintConfig != null && fingerprintConfig.available) {
                        PreferenceStore.init(NumberKeypadActivity.this);
                        sessionUtil.putString("fpPinNum", this.pin);
                        PreferenceStore.init(NumberKeypadActivity.this);
                        sessionUtil.putBoolean("fpUseAsk", false);
                    }

                    Context applicationContext = getApplicationContext();
                    Integer issuedState = (Integer) ((CommonApplication)getApplicationContext()).mainService.runOperation(applicationContext, "getIssuedState", null, null, CardAppletManager.FLAG_BLOCKING).obj;

                    // 최초 설정시.
                    PreferenceStore.init(NumberKeypadActivity.this);
                    boolean pinInit = sessionUtil.getBoolean("pinInit");
                    // Example: pinInit false and addSvcJoinYn not "Y" gives firstCall true and
                    // setPin; pinInit true, or addSvcJoinYn "Y", sends requestIssueSecretInfoInit
                    // instead.
                    boolean firstCall = !pinInit && !"Y".equals(Intro.addSvcJoinYn);

                    if ( firstCall ) {
                        bundle = new Bundle();
                        bundle.putString("strPin", this.pin);
                        this.appConfig.runOperation(this, "setPin", bundle, this.pinCallback, CardAppletManager.FLAG_BLOCKING);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("strPin", this.pin);
                        this.appConfig.runOperation(this, "requestIssueSecretInfoInit", bundle, this.pinCallback, CardAppletManager.FLAG_BLOCKING);
                    }

                } else {
                    // Mismatched entries end here with the shared dialogAction listener rather
                    // than the variant 5 used in the change flow.
                    showAlert(getString(R.string.pin_error), getString(R.string.close), dialogAction);
                }
            }
        } else if ( this.inputType == 4 || (getCallingActivity() != null && !((CommonApplication)getApplicationContext()).pinRequested) ) {
            // No check is done here. The encrypted entry goes back to the caller with reqCode as
            // the result code: for mode 4, and for any mode a page started for its result (the
            // partner sign-in and PIN reset pages read INPUT_TEXT back under the mode they asked),
            // but not the PIN change a page asked for, which verifies the PIN first.
            Intent intent = new Intent();
            intent.putExtra("INPUT_TYPE", this.inputType);
            intent.putExtra("INPUT_TEXT", pin);
            setResult(reqCode, intent);
            finish();
        } else {
            // Catches the empty entry that setupKeypad passes after a keypad failure.
            if (TextUtils.isEmpty(pin)) {
                showAlert(getString(R.string.pin_error), getString(R.string.close), dialogAction);
                return;
            }
            // The entry is saved as authKey before verifyPin so a later PIN change can send it as
            // the old PIN.
            bundle = BundleFactory.of("strPin", pin);

            ((CommonApplication)getApplicationContext()).authKey = pin;
            this.appConfig.runOperation(this, "verifyPin", bundle, this.pinCallback, CardAppletManager.FLAG_BLOCKING);
        }
    }

    // 두 번 입력한 PIN 이 같은지 확인
    public final boolean isPinConfirmed() {
        // Either value empty gives false, so an unset first entry never counts as a match.
        String sessionKey = ((CommonApplication)getApplicationContext()).sessionKey;
        if (!StringUtil.isEmpty(sessionKey) && !StringUtil.isEmpty(this.pin)) {
            return getCertUtil().isEqualPin(sessionKey, this.pin);
        }
        return false;
    }

    public final void handleBackNavigation(){
        // Back from the PIN change confirm screen restarts the change at the first-entry screen
        // instead of closing.
        String title_key = getIntent().getStringExtra("title");
        // pin 번호 변경에서 다시 돌아온 경우.
        if( this.getString(R.string.pin_change_confirm).equals(title_key) ){
            this.restartForPinChange();
            return;
        }

        // 마지막 화면이면 앱 종료 처리.
        AppSettings actStack = ((CommonApplication) getApplicationContext()).settings;
        // The activity stack kept by the application's settings decides whether this is the last
        // screen.
        ArrayList<Activity> actStackArray = null;
        if(actStack != null){
            actStackArray = actStack.getActivityStack();
        }
        // As the only activity, a request with affiliate info exits the app at once; otherwise
        // exitOnDoubleBack handles it. If the sole entry is another activity, only this screen
        // finishes.
        if(actStackArray.size() == 1){
            if(actStackArray.get(0) == this) {
                if(this.affiliateInfo != null){
                    exitApp();
                    return;
                }

                exitOnDoubleBack();
                return;
            }
            finish();
            return;
        }

        finish();
    }

    @Override
    public final void OnPressedKey(int count, Key key, int position) {
        // count is taken as the number of digits entered after this key. Example: the third digit
        // gives count 3 and disables number_pin3 (index 2); key code 1111573323 with count 2
        // enables index 2 again. Other special keys leave the dots alone.
        int imageId = key.GetKey();

        int[] NumberIds = PIN_VIEW_IDS;

        // PIN 번호 입력 개수에 맞춰 표시 위젯 상태를 바꾼다.
        if ( imageId == 1111573323 ) {
            ((RadioButton)findViewById(NumberIds[count])).setEnabled(true);
        } else if ( !key.IsSpecial() ) {
            ((RadioButton)findViewById(NumberIds[count-1])).setEnabled(false);
        }

        // The pressed look is set by hand on the matching key view and handed to KeyResetTask 100
        // ms later.
        findViewById(KEY_VIEW_IDS[position]).setPressed(true);
        new Handler().postDelayed(new KeyResetTask(this, position, 1), 100);
    }

    @Override
    public final void OnEndInput(byte[] enInput, int reqCode) {
        // NO_WRAP keeps the Base64 string free of line breaks, so it can go into bundles and
        // extras as one token.
        String input = Base64.encodeToString(enInput, Base64.NO_WRAP);

        processPin( reqCode, input );
    }

    @Override
    public final void OnCancel() {
        // When the back button is hidden, cancel is ignored and the screen stays.
        if ( !this.showBackButton ) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("INPUT_TYPE", this.inputType);
        // Result code 61440 with the current mode tells the caller the entry was cancelled.
        setResult(61440, intent);
        finish();
    }

    public final void setupKeypad() throws KeypadException {
        try {
            // The public key is handed to the keypad with the listener so the keypad can produce
            // the encrypted entry delivered to OnEndInput.
            RSAPublicKey publicKey = getPublicKey();

            this.keypad.SetKeypadListener(findViewById(R.id.number_keypad), this, publicKey);
            // Four rows of three, matching the twelve ids in KEY_VIEW_IDS.
            this.keypad.SetKeypad(IMAGE_KEYS, 4, 3);

            // Six digits, matching the six dots in PIN_VIEW_IDS.
            this.keypad.SetPinLength(6, true);
            this.keypad.Reset(true);

            // Images are read back from the keypad after Reset rather than from IMAGE_KEYS, so the
            // views show whatever order the keypad now holds.
            for (int i = 0; i < 12; i++) {
                ImageKey key = (ImageKey) this.keypad.GetKey(i);
                ((ImageView) findViewById(KEY_VIEW_IDS[i])).setImageResource(key.GetResourceId());
            }

            // All six dots start unchecked and enabled; OnPressedKey then disables one per digit.
            for (int j = 0; j < 6; j++) {
                RadioButton radio = (RadioButton) findViewById(PIN_VIEW_IDS[j]);
                radio.setChecked(false);
                radio.setEnabled(true);
            }
        } catch (Exception e) {
            // Any failure here goes to processPin with code 61441 and an empty entry instead of
            // propagating.
            processPin(61441, "");
        }
    }

    @Override
    public final void onNetworkError() {

    }


    /**
     * Before opening the web screen, an init type of "03" sets termsand_conditions to true.
     */
    public final void goToHybridWeb() {
        Bundle bundle = new Bundle();
        bundle.putString( "reqTp", "01" );
        ApiResult sessionUtil = ApiResult.create();
        String initType = (String) sessionUtil.value;
        if( !TextUtils.isEmpty(initType) && "03".equals(initType) ){
            PreferenceStore.init(NumberKeypadActivity.this);
            PreferenceStore.instance.putBoolean("termsand_conditions", true);
        }

        Intent intent = new Intent(this, HybridWebView.class);

        // Without affiliate info an empty string is passed, so the extra is always present.
        if(this.affiliateInfo == null){
            intent.putExtra("affiliateInfo", "" );

        }
        else{
            intent.putExtra("affiliateInfo", this.affiliateInfo.toString() );
        }

        // After the web screen starts, both stored PIN entries are cleared from the application.
        startActivity(intent);

        ((CommonApplication)getApplicationContext()).sessionKey = null;
        ((CommonApplication)getApplicationContext()).authKey = null;
    }


    @Override
    public final void addPageFragment(PageFragment fragment, String tag) {

    }

    /** Makes sure the biometric prompt is set up before the keypad listens for a fingerprint. */
    public final void prepareFingerprint() {
        // Initialization runs only while no prompt info exists, so later calls reuse the prompt
        // already built.
        if (fingerprintConfig.promptInfo == null) {
            fingerprintConfig.initialize();
        }
    }

    // pin 재설정 시작
    public final void restartForPinChange(){
        ((CommonApplication)getApplicationContext()).dialogShown = true;
        // Sets dialogShown first so the new mode-8 screen shows the change-flow buttons;
        // NO_HISTORY keeps it out of the back stack once left, and this screen finishes.
        Intent intent = new Intent(this, NumberKeypadActivity.class);
        intent.putExtra("INPUT_TYPE", 8);
        intent.putExtra("title", this.getString(R.string.pin_change_setting));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // For requests with reqAct 02, 03, 08 or 09, back first shows a confirmation dialog; only
        // when cancelAskShown is already true does it clear the flag and send the login cancel.
        if ( this.affiliateInfo != null ) {
            String reqAct = this.affiliateInfo.optString("reqAct");
            if( !TextUtils.isEmpty(reqAct) ) {
                if("02".equals(reqAct)
                        || "03".equals(reqAct)
                        || "08".equals(reqAct)
                        || "09".equals(reqAct)
                ) {
                    // 사용자 취소.
                    if( cancelAskShown ){
                        cancelAskShown = false;
                        sendLoginCancel();
                        return;
                    }
                    else{
                        showDialog(this.getString(R.string.login_cancel_msg), this.getString(R.string.cancel), new DismissClickListener3(17), this.getString(R.string.confirm), new DialogActionListener(this, 4));
                        return;
                    }
                }
            }
        }

        ((CommonApplication) this.getApplicationContext()).dialogShown = false;
        // dialogShown is cleared first, so leaving by back ends any PIN change in progress.
        this.handleBackNavigation();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Reads the mode and extras, sets button visibility, and inflates the description views
        // for modes 1, 8 and 9; other modes get none.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_keypad);
        progressView = (ProgressView) findViewById(R.id.progress_view);
        pinBox = (LinearLayout) findViewById(R.id.pin_box);
        Intent intent = getIntent();
        this.inputType = intent.getIntExtra("INPUT_TYPE", 0);
        sessionId = ConfigEntry.generateRandomNumberString();
        String affiliateExtra = intent.getStringExtra("affiliateInfo");
        if (!TextUtils.isEmpty(affiliateExtra)) {
            try {
                // Unparsable affiliate JSON leaves affiliateInfo null, so the screen behaves as if
                // none were passed.
                affiliateInfo = new JSONObject(affiliateExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (intent.getStringExtra("title") != null && intent.getStringExtra("title").length() > 0) {
            ((TextView) findViewById(R.id.top_title)).setText(intent.getStringExtra("title"));
        }
        intent.getStringExtra("INPUT_TEXT");
        // Later read by OnCancel.
        showBackButton = intent.getBooleanExtra("_show_BackButton", true);
        prevButton = (Button) findViewById(R.id.btn_prev);
        prevButton.setOnClickListener(new NumberKeypadClickListener(this));
        homeButton = (Button) findViewById(R.id.btn_home);
        homeButton.setOnClickListener(new HomeClickListener(this));
        Button closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // With affiliate info, the close button shows only for reqAct 02, 03, 08 or 09, and then
        // replaces the previous button.
        if (this.affiliateInfo != null) {
            String reqAct = this.affiliateInfo.optString("reqAct");
            if (!"02".equals(reqAct) && !"03".equals(reqAct) && !"08".equals(reqAct) && !"09".equals(reqAct)) {
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without affiliate info all three buttons start hidden; the mode sections below may
            // show some again.
            prevButton.setVisibility(View.INVISIBLE);
            homeButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
        }
        topDescriptionView = (LinearLayout) findViewById(R.id.top_description_view);
        bottomDescriptionView = (LinearLayout) findViewById(R.id.bottom_description_view);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.inputType == 1) {
            // PIN 인증 화면
            fingerprintConfig = ((CommonApplication) getApplicationContext()).permissionHelper;
            PreferenceStore.init(NumberKeypadActivity.this);
            // Fingerprint starts only when local use is "Y", the helper is available and a crypto
            // object can be created.
            if ("Y".equals(PreferenceStore.instance.getString("fpLocalSetUse", "N"))) {
                BiometricKeyHelper config = fingerprintConfig;
                if (config != null && config.available && config.createCryptoObject() != null) {
                    fingerprintHelper = new FingerprintPrompt(this);
                    failCount = 0;
                    prepareFingerprint();
                    fingerprintHelper.authenticate(fingerprintConfig.promptInfo, fingerprintConfig.createCryptoObject());
                    // The callback is attached right after authentication is started.
                    fingerprintHelper.callback = new TaggedDelegate(0, this);
                }
            }
            View inputView = inflater.inflate(R.layout.view_input_pin, null);
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) pinBox.getLayoutParams();
            // No tid means a normal PIN check; a tid marks a login request with a countdown and an
            // auth number.
            if (TextUtils.isEmpty(ConfigEntry.optTrimmedString("tid", this.affiliateInfo))) {
                layoutParams.setMargins(0, StringUtil.dimenToPx(context, R.dimen.dp_28), 0, StringUtil.dimenToPx(context, R.dimen.dp_19));
                topDescriptionView.addView(inputView);
                View bottomView = inflater.inflate(R.layout.view_set_pin_bottom, null);
                // Outside a PIN change, the underlined remember-PIN text is shown and navigation
                // is hidden; during a change, previous and home are shown instead.
                if (!((CommonApplication) getApplicationContext()).dialogShown) {
                    TextView rememberText = (TextView) bottomView.findViewById(R.id.text);
                    rememberText.setText(R.string.remember_pin_underline);
                    rememberText.setPaintFlags(rememberText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    rememberText.setOnClickListener(new UnderlineClickListener(this));
                    bottomDescriptionView.addView(bottomView);
                    prevButton.setVisibility(View.INVISIBLE);
                    homeButton.setVisibility(View.INVISIBLE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                    homeButton.setVisibility(View.VISIBLE);
                }
            } else {
                // 로그인 요청으로 들어온 경우: 유효 시간과 인증 번호 표시
                layoutParams.setMargins(0, StringUtil.dimenToPx(context, R.dimen.dp_13), 0, StringUtil.dimenToPx(context, R.dimen.dp_19));
                View loginView = inflater.inflate(R.layout.view_input_pin_login, null);
                TextView validTimeView = (TextView) loginView.findViewById(R.id.tv_login_valid_time);
                String validTime = ConfigEntry.optTrimmedString("vaildTime", this.affiliateInfo);
                CountDownTimer timer = loginTimer;
                if (timer != null) {
                    timer.cancel();
                }
                // vaildTime is in seconds: "180" gives 180000 ms for the countdown shown in
                // tv_login_valid_time.
                long millis = Integer.parseInt(validTime) * 1000;
                loginTimer = new LoginCountdownTimer(this, millis, validTimeView);
                loginTimer.start();
                topDescriptionView.addView(loginView);
                View loginBottomView = inflater.inflate(R.layout.view_set_pin_bottom_login, null);
                ((TextView) loginBottomView.findViewById(R.id.tv_anti_smishing_number))
                        .setText(getString(R.string.anti_smishing_number, ConfigEntry.optTrimmedString("authNo", this.affiliateInfo)));
                // The bottom view shows the authNo value from the request through the
                // anti_smishing_number string.
                bottomDescriptionView.addView(loginBottomView);
                prevButton.setVisibility(View.INVISIBLE);
            }
        } else if (this.inputType == 8) {
            // PIN 설정 화면
            View topView = inflater.inflate(R.layout.view_set_pin_top, null);
            topDescriptionView.addView(topView);
            View bottomView = inflater.inflate(R.layout.view_set_pin_bottom, null);
            bottomDescriptionView.addView(bottomView);
            // Previous shows only during a PIN change; home shows only when the title is
            // pin_change_setting, as set by restartForPinChange.
            if (((CommonApplication) getApplicationContext()).dialogShown) {
                prevButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.INVISIBLE);
            }
            String title = getIntent().getStringExtra("title");
            if (getString(R.string.pin_change_setting).equals(title)) {
                homeButton.setVisibility(View.VISIBLE);
            } else {
                homeButton.setVisibility(View.INVISIBLE);
            }
        } else if (this.inputType == 9) {
            // PIN 확인 화면
            View topView = inflater.inflate(R.layout.view_set_pin_confirm_top, null);
            topDescriptionView.addView(topView);
            View bottomView = inflater.inflate(R.layout.view_set_pin_bottom, null);
            bottomDescriptionView.addView(bottomView);
            // Previous always shows on the confirm screen; home only during a PIN change.
            if (((CommonApplication) getApplicationContext()).dialogShown) {
                prevButton.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the login countdown so it stops with the screen.
        CountDownTimer timer = loginTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so the keypad and the dots reset whenever the screen returns.
            setupKeypad();
        } catch (KeypadException e) {
            e.printStackTrace();
        }
    }

    // 로그인 취소 요청
    public final void sendLoginCancel(){
        // Cancel request uses reqAct 07 and copies ptrSvcSn and tid from the affiliate info; the
        // other auth fields go empty.
        Bundle ha_send = BundleFactory.of( "reqAct", "07");
        ha_send.putString( "ptrSvcSn", affiliateInfo.optString("ptrSvcSn") );
        ha_send.putString( "tid", affiliateInfo.optString("tid") );
        // A new random challenge is generated for each cancel request.
        ha_send.putString( "chlng", ConfigEntry.generateRandomNumberString() );
        ha_send.putString( "genTp", "");
        ha_send.putString( "ptrAuthData", "" );
        ha_send.putString( "appAuthData", "" );

        Bundle bundle = new Bundle();
        bundle.putString("loginType", "loginCancel");

        // The loginType loginCancel in the extra bundle is the value restoreState checks under
        // auth_login to return by back navigation.
        this.submitPage("S000092&QAction=auth_login", FileUtils.toQueryString(ha_send), bundle);

    }

    /**
     * Routes a cached server response by packetId. app_apdu submits applogin and clears pinInit.
     * applogin stores the jsessionid and opens the web screen. auth_login handles pinFiveError,
     * loginCancel or a generic notice. Any exception is shown as an error.
     */
    @Override
    public final void restoreState(final Bundle savedInstanceState){
        // Only bundles flagged has_response are handled; the JSON is fetched from the
        // application's cache by packet_id.
        boolean hasJson = savedInstanceState.getBoolean("has_response");
        if(hasJson){
            JSONObject responseData = ((CommonApplication)getApplicationContext()).getCachedJson(savedInstanceState.getString("packet_id"));

            try{
                JSONObject headerPacket = responseData.getJSONObject("header");
                JSONObject bodyPacket = responseData.getJSONObject("body");
                String packetId = ConfigEntry.optTrimmedString("packetId", headerPacket);

                String resultCode = ConfigEntry.optTrimmedString("resultCd", headerPacket);

                // Each packetId in the header picks one step; an unknown packetId does nothing.
                if("app_apdu".equals(packetId)){
                    String httpKeypadUrl = "S000092&QAction=hweb/applogin";

                    // keypad > main 화면으로 넘어가는 순서 수행.
                    this.submitPage(httpKeypadUrl, null, null);

                    PreferenceStore.init(NumberKeypadActivity.this);
                    // After the applet step, pinInit is cleared.
                    PreferenceStore.instance.putBoolean("pinInit", false);
                }
                else if("hweb/applogin".equals(packetId)){
                    // 세션 아이디 저장
                    String jsessionid = ConfigEntry.optTrimmedString("jsessionid", bodyPacket);
                    ((CommonApplication)getApplicationContext()).phoneNumber = jsessionid;

                    // The jsessionid is kept on the application first; with affiliate info this
                    // screen finishes before the web screen opens.
                    if(this.affiliateInfo != null){
                        finish();
                    }
                    this.goToHybridWeb();
                }
                else if ( "auth_login".equals(packetId) ) {
                    // loginType comes from the saved bundle, not the response; pinFiveError shows
                    // the saved exception.
                    String errorCode = savedInstanceState.getString("loginType");
                    if(!TextUtils.isEmpty(errorCode) && "pinFiveError".equals(errorCode) ) {
                        Exception ex = (Exception) savedInstanceState.getSerializable("exception");
                        showErrorWithHandler(ex, getString(R.string.confirm), new DialogActionListener(this, 2));
                        return;
                    }
                    else if( "loginCancel".equals(errorCode) ){
                        // A login cancel returns by back navigation.
                        this.handleBackNavigation();
                        return;
                    }

                    // Any other auth_login reply shows the site login notice.
                    showAlert(getString(R.string.site_login_info_confirm), getString(R.string.confirm), new DialogActionListener(this, 3));
                }
            }
            catch(Exception ex){
                // Missing header or body, or any other failure, shows the error with the shared
                // dialogAction listener.
                showErrorWithHandler(ex, getString(R.string.confirm), dialogAction);
            }
        }
    }

    @Override
    public final void showPageFragment(String packet_id, String reqId) {

    }

}
