/*
 * Drives a login-approval screen: it shows a partner service's name, image and auth number with a
 * countdown, and collects a PIN through a separate number keypad activity. onCreateView reads the
 * fragment arguments, starts the timer and creates a one-off challenge. When a local preference
 * allows it, onCreateView also starts a biometric prompt. A non-empty PIN returned from the keypad
 * sends a login request through appController, with responseListener as the receiver. When content
 * is recreated with a cached "auth_login" response, or when the timer runs out, the fragment
 * either goes back or exits the app.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AutoInputFragment extends CountdownBase implements View.OnTouchListener, View.OnClickListener {

   /**
    * The six indicators are only ever checked or unchecked all together by setPinButtonsChecked,
    * so they show whether a PIN exists, not how many digits were typed.
    */
   public RadioButton pinNum1, pinNum2, pinNum3, pinNum4, pinNum5, pinNum6;
   /**
    * singleSpId is set only when spId has no comma, so it stays null when several ids were passed;
    * challenge is filled in onCreateView, not from the bundle.
    */
   public String serviceName, pin, transactionId, authNumber, serviceSn, imageUrl, publicKey, challenge, singleSpId,
         spId;
   public TextView timerView, authNumberView, partnerNameView;
   public ImageView partnerImageView;
   /**
    * Receives the replies to both getAuthLoginInfo and getPtrLoginInfo requests.
    */
   public final MessageDispatcher responseListener = new MessageDispatcher(2, this);
   public AlertDialog confirmPopup;
   public FingerprintPrompt fingerprintAuth;
   public int fingerprintState;
   public BiometricKeyHelper fingerprintInfo;
   public String[] spIdList;
   public String[] serviceIds;
   /**
    * Set to true just before handleBack on both exit paths, so canGoBack then returns false
    * without showing the stop-login dialog.
    */
   public boolean sessionExpired = false;

   @Override
   public final boolean canGoBack() {
      if (sessionExpired) {
         return false;
      } else {
         ((CommonActivity) getActivity()).showDialog(getString(R.string.login_stop), getString(R.string.confirm),
               new DialogConfirmListener(this, 1), getString(R.string.cancel),
               new DismissClickListener3(1));
         return true;
      }
   }

   @Override
   public final void onCreateContent(final Bundle savedInstanceState) {
      // The keys must match the sender exactly, including the spelling "vaildTime" below; they are
      // the same keys onCreateView reads from the arguments.
      serviceName = savedInstanceState.getString("ptrSvcNm");
      serviceSn = savedInstanceState.getString("ptrSvcSn");
      imageUrl = savedInstanceState.getString("imgUrl");
      transactionId = savedInstanceState.getString("tid");
      publicKey = savedInstanceState.getString("ptrSvcPublickey");
      spId = savedInstanceState.getString("spId");
      // For example, "A,B" gives spIdList {"A","B"} and leaves singleSpId unchanged, "A" gives
      // {"A"} with singleSpId "A", and null gives a one-element array holding null.
      if (spId != null && spId.contains(",")) {
         spIdList = spId.split(",");
      } else {
         spIdList = new String[] { spId };
         singleSpId = spId;
      }

      authNumber = savedInstanceState.getString("authNo");
      String validTime = savedInstanceState.getString("vaildTime");
      // Unlike onCreateView, the timer is restarted only when a valid time is present.
      if (!TextUtils.isEmpty(validTime)) {
         startTimer(timerView, validTime, true);
      }
      authNumberView.setText(authNumber);
      ((CommonActivity) this.getActivity()).getImageLoader().loadImage(partnerImageView, imageUrl);
      partnerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      partnerNameView.setText(serviceName);

      // The cached response is looked up by packet_id and acted on only when its header packetId
      // is "auth_login".
      if (savedInstanceState.getBoolean("has_response")) {
         JSONObject params = ((CommonApplication) (((CommonActivity) this.getActivity()).getApplicationContext()))
               .getCachedJson(savedInstanceState.getString("packet_id"));
         try {
            if ("auth_login".equals(ConfigEntry.optTrimmedString("packetId", params.getJSONObject("header")))) {
               boolean isCancel = savedInstanceState.getBoolean("popupCancelReq", false);
               String loginType = savedInstanceState.getString("loginType");
               // The cancel flag wins; otherwise only loginType "login" shows the approval toast,
               // and any other value, null included, shows the refusal toast.
               if (isCancel) {
                  ((CommonActivity) this.getActivity()).showToast(getString(R.string.login_refusal_msg));
               } else if ("login".equals(loginType)) {
                  ((CommonActivity) this.getActivity()).showToast(getString(R.string.login_approval_msg));
               } else {
                  ((CommonActivity) this.getActivity()).showToast(getString(R.string.login_refusal_msg));
               }
               // On that page id the session is marked expired and the fragment goes back; on any
               // other page the whole app exits.
               if ("S000049".equals(((CommonActivity) this.getActivity()).getVisiblePage().pageId)) {
                  sessionExpired = true;
                  ((CommonActivity) getActivity()).handleBack();
               } else {
                  ((CommonActivity) getActivity()).exitApp();
               }
            }
         } catch (JSONException e) {
            // A malformed cached header is only printed, and the fragment stays on screen.
            e.printStackTrace();
         }
      }

   }

   @Override
   public final void onTimeout() {
      // The confirm popup is closed before leaving, so it does not outlive the page it belongs to.
      if (this.confirmPopup != null && this.confirmPopup.isShowing()) {
         confirmPopup.dismiss();
      }

      if ("S000049".equals(((CommonActivity) this.getActivity()).getVisiblePage().pageId)) {
         sessionExpired = true;
         ((CommonActivity) getActivity()).handleBack();
      } else {
         ((CommonActivity) getActivity()).exitApp();
      }
   }

   public final void setPinButtonsChecked(boolean b) {
      pinNum1.setChecked(b);
      pinNum2.setChecked(b);
      pinNum3.setChecked(b);
      pinNum4.setChecked(b);
      pinNum5.setChecked(b);
      pinNum6.setChecked(b);
   }

   /***
    * request auth login to server
    */
   public final void requestAuthLogin() {
      // Login id and password are sent empty, and the PIN stands in for them; spId here is
      // singleSpId, which holds a value only when a single id was given.
      Bundle bundle = new Bundle();
      bundle.putString("strPin", pin);
      bundle.putString("tid", transactionId);
      bundle.putString("chlng", challenge);
      bundle.putString("ptrSvcSn", serviceSn);
      bundle.putString("ptrSvcPublickey", publicKey);
      bundle.putString("loginId", "");
      bundle.putString("loginPw", "");
      bundle.putString("spId", singleSpId);
      appController.execute2((CommonActivity) getActivity(), "getAuthLoginInfo", bundle, responseListener);
   }

   public final void requestPtrLogin() {
      // A comma-separated spId with two or more entries goes out whole as getPtrLoginInfo; a
      // single id falls through to the auth-login request.
      if (spIdList.length > 1) {
         Bundle bundle = new Bundle();
         bundle.putString("strPin", pin);
         bundle.putString("spId", spId);
         appController.execute2((CommonActivity) getActivity(), "getPtrLoginInfo", bundle, responseListener);
      } else {
         requestAuthLogin();
      }
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results carrying either of these two result codes, or carrying no data, are ignored and
      // leave the pin and indicators as they were.
      if (resultCode != 61440 && resultCode != 61441 && data != null) {
         // The pin is replaced only for INPUT_TYPE 1, the type onTouch requests; otherwise the
         // earlier pin is still checked and may be resent.
         if (data.getIntExtra("INPUT_TYPE", 0) == 1) {
            pin = data.getStringExtra("INPUT_TEXT");
         }

         // An empty PIN clears the indicators; a non-empty one fills all six and sends the login
         // at once, so the login button does not have to be pressed.
         if (StringUtil.isEmpty(pin)) {
            setPinButtonsChecked(false);
         } else {
            setPinButtonsChecked(true);
            requestPtrLogin();
         }
      }
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
         final Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.auth_login_auto_input, container, false);
      // Touching either the root view or the PIN row opens the keypad.
      view.setOnTouchListener(this);
      ((LinearLayout) view.findViewById(R.id.input_pin_layout)).setOnTouchListener(this);
      pinNum1 = (RadioButton) view.findViewById(R.id.number_pin1);
      pinNum2 = (RadioButton) view.findViewById(R.id.number_pin2);
      pinNum3 = (RadioButton) view.findViewById(R.id.number_pin3);
      pinNum4 = (RadioButton) view.findViewById(R.id.number_pin4);
      pinNum5 = (RadioButton) view.findViewById(R.id.number_pin5);
      pinNum6 = (RadioButton) view.findViewById(R.id.number_pin6);

      timerView = (TextView) view.findViewById(R.id.auth_time);

      Bundle bundle = getArguments();

      serviceName = bundle.getString("ptrSvcNm");
      serviceSn = bundle.getString("ptrSvcSn");
      imageUrl = bundle.getString("imgUrl");
      transactionId = bundle.getString("tid");
      publicKey = bundle.getString("ptrSvcPublickey");

      spId = bundle.getString("spId");
      if (spId != null && spId.contains(",")) {
         spIdList = spId.split(",");
      } else {
         spIdList = new String[] { spId };
         singleSpId = spId;
      }

      authNumber = bundle.getString("authNo");
      String validTime = bundle.getString("vaildTime");

      // Here the timer starts even when validTime is missing or empty.
      startTimer(timerView, validTime, true);

      // Generated once for each view creation and later sent as "chlng" in the auth-login bundle.
      challenge = ConfigEntry.generateRandomNumberString();

      ((LinearLayout) view.findViewById(R.id.btn_login_ptr)).setOnClickListener(this);

      authNumberView = (TextView) view.findViewById(R.id.auth_number);
      authNumberView.setText(authNumber);

      partnerImageView = (ImageView) view.findViewById(R.id.partner_img);
      ((CommonActivity) this.getActivity()).getImageLoader().loadImage(partnerImageView, imageUrl);
      partnerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

      partnerNameView = (TextView) view.findViewById(R.id.partner_name);
      partnerNameView.setText(serviceName);

      fingerprintInfo = getSession();
      PreferenceStore.init(getActivity());
      // The prompt needs the preference flag, an available session and a crypto object that can be
      // created; createCryptoObject is called once for this check and again for authenticate.
      if (PreferenceStore.instance.getBoolean("fpLocalSetUse")) {
         if (fingerprintInfo != null && fingerprintInfo.available && fingerprintInfo.createCryptoObject() != null) {
            CommonActivity activity = (CommonActivity) this.getActivity();
            fingerprintAuth = new FingerprintPrompt(this.getActivity());
            fingerprintState = 0;
            ((CommonActivity) this.getActivity()).fetchPublicKey();

            fingerprintAuth.authenticate(fingerprintInfo.promptInfo, fingerprintInfo.createCryptoObject());
            // The result handler is attached after authenticate has started.
            fingerprintAuth.callback = new CompositeHandler(8, this);
         }
      }

      return view;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {

      // Action 1 is ACTION_UP, so each finger release opens the keypad with request code 1;
      // returning true consumes every touch event.
      if ((event.getAction() == 1)) {
         Intent numpadIntent = new Intent(this.getActivity(), NumberKeypadActivity.class);
         numpadIntent.putExtra("INPUT_TYPE", 1);
         this.startActivityForResult(numpadIntent, 1);
      }

      return true;

   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.btn_login_ptr:
            // Without a PIN the button only shows a prompt toast.
            if (StringUtil.isEmpty(pin)) {
               ((CommonActivity) this.getActivity()).showToast(getString(R.string.input_pin));
            } else {
               requestPtrLogin();
            }
            break;
      }

   }
}
