package com.VeltaVio.safecon.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.util.MCertUtil;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.BindingTable;
import unnamed.CardAppletManager;
import unnamed.ConfirmDialog;
import unnamed.NoticeDialog;
import unnamed.PageFragment;
import unnamed.PageRouter;
import unnamed.PreferenceStore;

/**
 * Base of the app's screens. A screen asks the server through submitPage (the reply comes back to
 * restoreState) or opens a page through postPage (the reply opens the page); the hooks show and
 * hide its progress (setupViews / prepareLayout show it, onPagePaused hides it, isPageLocked tells
 * whether it shows), and it offers the app's dialogs and exits.
 */
public abstract class CommonActivity extends AppCompatActivity {
    /** The last toast shown, so a new one replaces it. */
    public static Toast toast;

    public CommonActivity activity;
    public CommonActivity context;
    public CardAppletManager appConfig;
    public PreferenceStore prefs;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public boolean launchedFromPush;
    public ConfirmDialog alertDialog;
    private long lastBackPressed;

    public abstract void setupViews();

    public abstract void prepareLayout();

    public abstract void onPageResumed();

    public abstract void onPagePaused();

    public abstract boolean isPageLocked();

    public abstract void showPageFragment(String pageId, String params);

    /** Receives the reply to submitPage. */
    public abstract void restoreState(Bundle bundle);

    public abstract void addPageFragment(PageFragment fragment, String tag);

    public abstract void onNetworkError();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        PreferenceStore.init(this);
        prefs = PreferenceStore.instance;
        appConfig = ((CommonApplication) getApplication()).mainService;
        AppSettings.getInstance().activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((CommonApplication) getApplication()).currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        AppSettings.getInstance().activities.remove(this);
        CommonApplication app = (CommonApplication) getApplication();
        if (app.currentActivity == this) {
            app.currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isPageLocked()) {
            return;
        }
        super.onBackPressed();
    }

    // region pages and server requests

    /** Asks the server for spec ("Sxxxxxx&QAction=name") with the form text data; the reply goes to restoreState. */
    public void submitPage(String spec, String data, Bundle bundle) {
        request(spec + "&RType=" + spec.split("&", 2)[0], data, bundle);
    }

    /** Opens the page of spec with the server's reply to it. */
    public void postPage(String spec, String data, Bundle bundle) {
        request(spec, data, bundle);
    }

    /** Opens the page and clears every page before it. */
    public void postPageAllClear(String spec, String data, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putBoolean("all_clear", true);
        request(spec, data, extras);
    }

    /** Opens the page in place of the current one. */
    public void postPageCurrentClear(String spec, String data, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putBoolean("current_clear", true);
        request(spec, data, extras);
    }

    private void request(String spec, String data, Bundle bundle) {
        JSONObject submit = new JSONObject();
        try {
            submit.put("action", "/usaf/oapi/app?page=" + spec);
            submit.put("params", data == null ? "" : data);
            // A page opened without a server action is shown from what the app holds.
            if (!spec.contains("QAction=")) {
                submit.put("send", "false");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PageRouter.INSTANCE.submit(this, submit.toString(), bundle);
    }

    /** Shows a page of this screen; a screen without pages takes the reply in restoreState. */
    public void showPage(String pageId, Bundle bundle) {
        restoreState(bundle);
    }

    public boolean removePage(String pageId) {
        return false;
    }

    /** The id of the n-th page from the top (1 = the visible one), or null. */
    public String getLastPageName(int n) {
        return null;
    }

    public void clearAllPages(String pageId, Bundle bundle) {
    }

    /** The page shown, or null on a screen without pages. */
    public PageFragment getVisiblePage() {
        return null;
    }

    public void handleBack() {
        onBackPressed();
    }

    // endregion

    // region progress, dialogs and messages

    public void showLoading() {
        setupViews();
    }

    public void hideProgress() {
        onPagePaused();
    }

    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showAlert(String message, String button, DialogInterface.OnClickListener listener) {
        showDialog(message, button, listener, null, null);
    }

    /** A message with one or two buttons; the second one only when its text is given. */
    public void showDialog(String message, String positive, DialogInterface.OnClickListener positiveListener,
                           String negative, DialogInterface.OnClickListener negativeListener) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, positiveListener);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.show();
    }

    /** A message with one button (its label) that closes it. */
    public void showSimpleDialog(String message, String button) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(button, null).show();
    }

    /** A notice with a title; two buttons when both listeners are given, else one exit button. */
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        if (isFinishing()) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.title = title;
        dialog.message = message;
        dialog.positiveListener = positiveListener;
        dialog.negativeListener = negativeListener;
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showError(Exception e) {
        showAlert(e.getMessage(), getString(R.string.confirm), null);
    }

    public void showErrorWithHandler(Exception e, String button, DialogInterface.OnClickListener listener) {
        showAlert(e.getMessage(), button, listener);
    }

    // endregion

    // region exit

    /** Closes every screen of the app. */
    public void exitApp() {
        for (int i = AppSettings.getInstance().activities.size() - 1; i >= 0; i--) {
            AppSettings.getInstance().activities.get(i).finish();
        }
        finishAffinity();
    }

    /** The first back shows a hint; a second one within two seconds exits. */
    public void exitOnDoubleBack() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressed < 2000L) {
            exitApp();
            return;
        }
        lastBackPressed = now;
        showToast(getString(R.string.no_back_pressed));
    }

    // endregion

    // region services

    public MCertUtil getCertUtil() {
        return ((CommonApplication) getApplication()).certUtil;
    }

    /** Loads the partner logos that the pages show from the server's image URLs. */
    public BindingTable getImageLoader() {
        return new BindingTable();
    }

    /** The keypad key, loaded ahead of a keypad that follows; null when the engine gives none. */
    public RSAPublicKey fetchPublicKey() {
        try {
            return getPublicKey();
        } catch (Exception e) {
            return null;
        }
    }

    /** The cert engine's public key that the secure keypads encipher their input with. */
    public RSAPublicKey getPublicKey() throws Exception {
        byte[] encoded = Base64.decode(getCertUtil().cert.getExtData(), Base64.NO_WRAP);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    // endregion
}
