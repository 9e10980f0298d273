/*
 * Runnable that carries out one step of the intro screen's startup, chosen by the action code
 * given at construction. Codes 0 and 3 exit the app, and 1 and 2 show a blocking failure dialog.
 * Any other code runs the card applet check: blocking CardAppletManager calls fetch the issued
 * state and, when it is issued, the PIN error count. The result then routes to a page submission,
 * the number keypad, or an error callback on the Intro activity. Failures are posted to the UI
 * thread as IntroCallback instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.app.Intro;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

import java.util.ArrayList;

public final class IntroTask implements Runnable {
   public final int action;
   public final Intro intro;

   public IntroTask(Intro introActivity, int action) {
      this.action = action;
      this.intro = introActivity;
   }

   @Override
   public final void run() {
      int taskAction = this.action;
      Intro introActivity = this.intro;

      switch (taskAction) {
      case 0:
         introActivity.exitApp();
         break;

      case 1:
         {
            String message = introActivity.getString(R.string.applet_version_fail);
            String confirmText = introActivity.getString(R.string.confirm);
            String flag = Intro.addSvcJoinYn;
            introActivity.showBlockingDialog(message, confirmText);
         }
         break;

      case 2:
         {
            String message = introActivity.getString(R.string.applet_update_fail);
            String confirmText = introActivity.getString(R.string.confirm);
            String flag = Intro.addSvcJoinYn;
            introActivity.showBlockingDialog(message, confirmText);
         }
         break;

      case 3:
         introActivity.exitApp();
         break;

      default:
         PreferenceStore prefKey = PreferenceStore.instance;
         String flag = Intro.addSvcJoinYn;
         CardAppletManager appletManager = introActivity.appConfig;
         Context appContext = introActivity.getApplicationContext();
         int option = CardAppletManager.FLAG_BLOCKING;
         // Blocking call whose reply carries a status in arg1: 0 means success with an Integer
         // state in obj, and -1 or -2 means failure with an Exception in obj.
         Message resultMessage = appletManager.runOperation(appContext, "getIssuedState", null, null, option);
         int statusCode = resultMessage.arg1;
         // A status other than 0, -1 or -2 does nothing beyond recycling the message.
         if (statusCode != -2 && statusCode != -1) {
            if (statusCode == 0) {
               Integer issuedState = (Integer) resultMessage.obj;
               boolean isSpecial = false;
               // Issued state 1 takes the path with the PIN error check; every other value takes
               // the else branch further down.
               if (issuedState.intValue() == 1) {
                  // A false version check ends this run with no further routing.
                  if (!Intro.checkAppletVersion(introActivity, true)) {
                     return;
                  }

                  Message pinResult = introActivity.appConfig.runOperation(introActivity.getApplicationContext(), "getPinErrCount", null, null, option);
                  int pinStatusCode = pinResult.arg1;
                  if (pinStatusCode == 0) {
                     Integer pinErrCount = (Integer) pinResult.obj;
                     // Five or more PIN errors, or a failed count query, hands off to
                     // IntroCallback on the UI thread and ends the run. For example, a count of 5
                     // stops here and a count of 4 continues.
                     if (pinErrCount.intValue() >= 5) {
                        introActivity.runOnUiThread(new IntroCallback(this, pinErrCount, 0));
                        isSpecial = true;
                     }
                  } else if (pinStatusCode == -2 || pinStatusCode == -1) {
                     Exception pinError = (Exception) pinResult.obj;
                     introActivity.runOnUiThread(new IntroCallback(this, pinError, 0));
                     isSpecial = true;
                  }

                  // Recycled before the early return, so the pooled Message is released on both
                  // outcomes.
                  pinResult.recycle();
                  if (isSpecial) {
                     return;
                  }

                  ApiResult apiResult = ApiResult.create();
                  PreferenceStore.init(introActivity);
                  boolean pinEnabled = prefKey.getBoolean("termsand_conditions");
                  // The stored terms flag survives only when ApiResult's value is exactly "03". An
                  // empty or different value resets it to false, both in preferences and locally.
                  if ((TextUtils.isEmpty((String) apiResult.value) || !"03".equals((String) apiResult.value)) && pinEnabled) {
                     PreferenceStore.init(introActivity);
                     prefKey.putBoolean("termsand_conditions", false);
                     pinEnabled = false;
                  }

                  // When addSvcJoinYn is not "Y" and the terms flag is off, "I" clears to page
                  // S000003 and closes the intro. Any other value queues S000002 as the pending
                  // action and requests the notice popup.
                  if (!Intro.addSvcJoinYn.equals("Y") && !pinEnabled) {
                     if (Intro.addSvcJoinYn.equals("I")) {
                        introActivity.postPageCurrentClear("S000003", "", null);
                        introActivity.finish();
                     } else {
                        introActivity.pendingAction = "S000002";
                        introActivity.submitPage("S000001&QAction=app_popup_notice", "", null);
                     }
                  } else {
                     Intent intent = introActivity.getIntent();
                     // A push URL extra is copied into "msg", so push launches and msg launches
                     // share the path below.
                     String pushUrl = intent.getStringExtra("appPushUrl");
                     if (!TextUtils.isEmpty(pushUrl)) {
                        intent.putExtra("msg", pushUrl);
                     }

                     if (intent.hasExtra("msg")) {
                        AppSettings appSettings = ((CommonApplication) introActivity.getApplicationContext()).settings;
                        ArrayList activityStack;
                        if (appSettings == null) {
                           activityStack = null;
                        } else {
                           activityStack = appSettings.getActivityStack();
                        }

                        // Walks the stack from the end, so removing a keypad activity does not
                        // shift entries still to be visited. A null stack yields no iterations.
                        for (int i = (activityStack == null ? 0 : activityStack.size()) - 1; i >= 0; --i) {
                           if (((Activity) activityStack.get(i)).getClass() == NumberKeypadActivity.class) {
                              activityStack.remove(i);
                           }
                        }

                        String msgText = intent.getStringExtra("msg");
                        String flagText = Intro.addSvcJoinYn;
                        if (msgText.indexOf("|") > -1) {
                           // The limit of -1 keeps trailing empty fields, so "X|" still yields two
                           // parts. For example, "A|B" sends reqAct "A" and tid "B".
                           String[] parts = msgText.split("\\|", -1);
                           String part2 = parts[0];
                           String part3 = parts[1];
                           introActivity.updateMode = intent.getBooleanExtra("user_play_ing_display", false);
                           Bundle fields = new Bundle();
                           fields.putString("reqTp", "02");
                           fields.putString("reqAct", part2);
                           fields.putString("tid", part3);
                           introActivity.submitPage("S000001&QAction=auth_reqInfo_multi", FileUtils.toQueryString(fields), null);
                        } else {
                           introActivity.updateMode = intent.getBooleanExtra("user_play_ing_display", false);
                           Bundle fields = new Bundle();
                           fields.putString("reqTp", "02");
                           // Without a separator, reqAct falls back to "10" with an empty tid, and
                           // the raw msg is stored as simState on the application.
                           fields.putString("reqAct", "10");
                           fields.putString("tid", "");
                           introActivity.submitPage("S000001&QAction=auth_reqInfo_multi", FileUtils.toQueryString(fields), null);
                           CommonApplication common = (CommonApplication) introActivity.getApplicationContext();
                           common.simState = msgText;
                        }
                     } else {
                        // With no message at all, the request is sent with reqTp "01" only.
                        Bundle fields = new Bundle();
                        fields.putString("reqTp", "01");
                        introActivity.submitPage("S000001&QAction=auth_reqInfo_multi", FileUtils.toQueryString(fields), null);
                     }
                  }
               } else {
                  // On the not-issued path the version check runs with false, and there is no PIN
                  // error check.
                  if (!Intro.checkAppletVersion(introActivity, false)) {
                     return;
                  }

                  ApiResult apiResult = ApiResult.create();
                  PreferenceStore.init(introActivity);
                  boolean pinEnabled = prefKey.getBoolean("termsand_conditions");
                  if ((TextUtils.isEmpty((String) apiResult.value) || !"03".equals((String) apiResult.value)) && pinEnabled) {
                     PreferenceStore.init(introActivity);
                     prefKey.putBoolean("termsand_conditions", false);
                     pinEnabled = false;
                  }

                  if (!Intro.addSvcJoinYn.equals("Y") && !pinEnabled) {
                     if (Intro.addSvcJoinYn.equals("I")) {
                        introActivity.postPageCurrentClear("S000003", "", null);
                        introActivity.finish();
                     } else {
                        introActivity.pendingAction = "S000002";
                        introActivity.submitPage("S000001&QAction=app_popup_notice", "", null);
                     }
                  } else {
                     String msgText = introActivity.getIntent().getStringExtra("msg");
                     if (!TextUtils.isEmpty(msgText)) {
                        // The second field after "|" is the tid. Without a "|" the tid is empty.
                        String[] parts = msgText.split("\\|", -1);
                        String part3 = parts.length > 1 ? parts[1] : "";
                        Bundle fields = new Bundle();
                        fields.putString("reqAct", "10");
                        fields.putString("tid", part3);
                        // Each login request carries a fresh random challenge and is tagged with
                        // loginType "pinNotSet".
                        String challenge = ConfigEntry.generateRandomNumberString();
                        fields.putString("chlng", challenge);
                        Bundle loginData = new Bundle();
                        loginData.putString("loginType", "pinNotSet");
                        introActivity.submitPage("S000092&QAction=auth_login", FileUtils.toQueryString(fields), loginData);
                     } else {
                        // Without a message, the user is sent to the number keypad instead of a
                        // login request.
                        introActivity.openNumberKeypad();
                     }
                  }
               }
            }
         } else {
            // Status -1 or -2: the Exception in obj goes to IntroCallback on the UI thread with 1
            // as the third argument, whereas PIN failures use 0.
            Exception exc = (Exception) resultMessage.obj;
            introActivity.runOnUiThread(new IntroCallback(this, exc, 1));
         }

         resultMessage.recycle();
      }
   }
}
