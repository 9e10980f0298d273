package com.VeltaVio.safecon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import unnamed.CardAppletManager;
import unnamed.MessageHandler;
import unnamed.PageFragment;
import unnamed.PinActivityListener;
import unnamed.Preconditions;

/**
 * Sets the applet up for the PIN given in the extra INPUT_TEXT: it first makes sure of the push
 * token and the device id (PinActivityListener, whose failure ends the screen), then issues the
 * applet; the card's answers go to MessageHandler type 0, which carries the setup on. No existing
 * code starts it.
 */
public class SetPinActivity extends CommonActivity {
    /** The step of the setup that reported last. */
    public static int index;
    public static final int requestCode = 100;

    public String pin;
    public final Handler handler = new MessageHandler(0, this);
    public PushTokenReceiver pushTokenReceiver;

    /** A token that arrives later replaces the one the setup started with. */
    public class PushTokenReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ((CommonApplication) getApplicationContext()).apiUrl = intent.getStringExtra("regId");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pin = getIntent().getStringExtra("INPUT_TEXT");
        index = 0;
        Preconditions.requestPhoneState(new PinActivityListener(this, 0), this);
    }

    /** The token is kept on the application; the receiver for later tokens comes next. */
    public void afterPushTokenSaved() {
        index = 1;
    }

    public void afterReceiverRegistered() {
        index = 2;
        afterApiUrlLoaded();
    }

    /** With the device known, the applet is issued. */
    public void afterApiUrlLoaded() {
        index = 3;
        appConfig.runOperation(this, "initialIssue", null, handler, CardAppletManager.FLAG_BLOCKING);
    }

    /** The setup's last step (app_apdu) answered: the setup is done. */
    @Override
    public final void restoreState(Bundle bundle) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void prepareLayout() {
    }

    @Override
    public final void onPageResumed() {
    }

    @Override
    public final void onPagePaused() {
    }

    @Override
    public final boolean isPageLocked() {
        return false;
    }

    @Override
    public final void showPageFragment(String pageId, String params) {
    }

    @Override
    public final void addPageFragment(PageFragment fragment, String tag) {
    }

    @Override
    public final void onNetworkError() {
    }

    @Override
    protected void onDestroy() {
        if (pushTokenReceiver != null) {
            unregisterReceiver(pushTokenReceiver);
        }
        super.onDestroy();
    }
}
