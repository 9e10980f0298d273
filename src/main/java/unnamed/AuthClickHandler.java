/*
 * Sends one shared click callback to one of three actions, chosen by kind, and casts target to the
 * screen that action needs. Kinds 0 and 1 work on the SMS verification fragment: kind 0 asks for a
 * new code and kind 1 checks and submits the typed code. Any other kind starts the permission flow
 * on the permission guide activity. Both SMS paths end in a page submission through the hosting
 * activity, and a missing view or value stops the path by throwing with that field's name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.PermissionGuideActivity;

public final class AuthClickHandler implements View.OnClickListener {
    // 0: request a new SMS code, 1: verify the entered code, otherwise: launch the permission request
    public final int kind;
    /**
     * Must match kind: the SMS verification fragment for kinds 0 and 1, and the permission guide
     * activity otherwise; a mismatch fails with ClassCastException in onClick.
     */
    public final Object target;

    public AuthClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                SmsVerifyFragment fragment = (SmsVerifyFragment) target;
                // The running countdown is cancelled before a new code is requested, so the old
                // timer stops before the new request goes out.
                CountDownTimer timer = (CountDownTimer) fragment.countDownHolder.getValue();
                timer.cancel();
                TextView authNoText = fragment.authNoInput;
                if (authNoText != null) {
                    // Clearing the field first leaves no old code behind, and the request itself
                    // carries no query string or bundle.
                    authNoText.setText("");
                    ((CommonActivity) fragment.getActivity()).submitPage("S000100&QAction=auth_reqSmsNo", null, null);
                    return;
                } else {
                    AppUtils.throwUninitialized("mETAuthNo");
                    // throw null ends the branch so control never falls through to the next case.
                    throw null;
                }
            case 1:
                SmsVerifyFragment verifyFragment = (SmsVerifyFragment) target;
                EditText authNoInput = verifyFragment.authNoInput;
                if (authNoInput != null) {
                    int len = authNoInput.getText().toString().length();
                    // Only a length of exactly six passes: "12345" and "1234567" both get the
                    // dialog below, while "123456" goes on; only the length is checked, not
                    // whether the characters are digits.
                    if (len == 6) {
                        Context context = verifyFragment.getContext();
                        InputMethodManager inputManager = (InputMethodManager) (context != null ? context.getSystemService("input_method") : null);
                        // The keyboard is hidden only when a context and its input service exist;
                        // without them the code is still submitted.
                        if (inputManager != null) {
                            EditText authNoField = verifyFragment.authNoInput;
                            if (authNoField != null) {
                                inputManager.hideSoftInputFromWindow(authNoField.getWindowToken(), 0);
                            } else {
                                AppUtils.throwUninitialized("mETAuthNo");
                                throw null;
                            }
                        }
                        // The bundle carries reqTp and authNo and is sent both as a query string
                        // and as the bundle itself.
                        Bundle bundle = new Bundle();
                        String authType = verifyFragment.authType;
                        if (authType != null) {
                            bundle.putString("reqTp", authType);
                            EditText authNoField = verifyFragment.authNoInput;
                            if (authNoField != null) {
                                bundle.putString("authNo", authNoField.getText().toString());
                                ((CommonActivity) verifyFragment.getActivity()).submitPage("S000100&QAction=auth_vrifySmsNo", FileUtils.toQueryString(bundle), bundle);
                                return;
                            } else {
                                AppUtils.throwUninitialized("mETAuthNo");
                                throw null;
                            }
                        } else {
                            AppUtils.throwUninitialized("mAuthTp");
                            throw null;
                        }
                    } else {
                        ((CommonActivity) verifyFragment.getActivity()).showSimpleDialog("인증번호 6자리를 입력해주세요.", "확인");
                        return;
                    }
                } else {
                    AppUtils.throwUninitialized("mETAuthNo");
                    throw null;
                }
            // Any kind other than 0 or 1 lands here.
            default:
                PermissionGuideActivity activity = (PermissionGuideActivity) target;
                activity.permissionLauncher.launch(activity.permissionIntent);
        }
    }
}
