/*
 * Process-wide application object that wires up the app's services at startup and holds state that
 * the rest of the app reads and writes. onCreate initializes device info, the certificate utility
 * and the connection manager, gets the applet manager and starts its perso session, sets up the
 * biometric helper on API 23+, registers the bundled fonts and, on API 26+, creates the
 * high-importance "safe_con" notification channel that FCMIntentService posts to. As the
 * AppEventListener it forwards applet events to the applet manager and turns error codes into a
 * DialogAppUseImpossible screen. Public fields such as currentActivity are read directly by other
 * classes, for example SimLoadedReceiver.
 */
package com.VeltaVio.safecon.common;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.ui.DialogAppUseImpossible;
import com.VeltaVio.safecon.util.MCertUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.AppEventListener;
import unnamed.BiometricKeyHelper;
import unnamed.CardAppletManager;
import unnamed.ConnectionManager;
import unnamed.DeviceInfo;
import unnamed.FontManager;
import unnamed.HttpClient;

public class CommonApplication extends Application implements AppEventListener {

  public String lastMessage;
  public boolean dialogShown;
  public BiometricKeyHelper permissionHelper;
  /**
   * Raw map of String keys to JSONObject values, read by getCachedJson, written by putCachedJson
   * and emptied in onTerminate.
   */
  public final ConcurrentHashMap jsonCache = new ConcurrentHashMap();
  public int initCount = 0;

  // 앱 살아있는 동안 유지될 글로벌 변수
  public String sessionKey;
  public String serverUrl, authKey, deviceId;
  public String apiUrl, authToken;
  public String appVersion;
  public String language;
  public boolean appReady;
  /** Read by Intro's device check. */
  public boolean deviceSupported = true;
  /** Set when the web page asked for the PIN change keypad. */
  public boolean pinRequested;
  public long lastResumeTime;
  /**
   * The activity that receivers draw dialogs over; SimLoadedReceiver shows nothing while it is
   * null.
   */
  public CommonActivity currentActivity;

  public AppSettings settings = null;

  public CardAppletManager mainService;
  public String phoneNumber;
  public String simState;
  public MCertUtil certUtil;

  public CommonApplication() {
  }

  // region AppEventListener

  @Override
  public final void onAppletEvent(String event) {
    // A null event returns early, so the equals calls below never run on null.
    if (event == null) {
      return;
    }

    // The two checks are independent ifs; an event that matches neither is ignored.
    if (event.equals("APPLET_PERSO")) {
      mainService.loadFirstPersoStatus();
    }

    if (event.equals("NFC_AUTH")) {
      mainService.checkCarrierApi();
    }
  }

  // endregion

  @Override
  public final void handleErrorCode(int errorCode) {
    DeviceInfo.logTrace();

    Intent intent;
    // Code 0x50 shows the device_restart text; every other code passes no DIALOG_MSG, so
    // DialogAppUseImpossible falls back to its no_use text. FLAG_ACTIVITY_NEW_TASK is needed
    // because an Application context has no task of its own.
    if (errorCode == 0x50) {
      intent = new Intent(CommonApplication.this, DialogAppUseImpossible.class);
      intent.putExtra("DIALOG_MSG", getString(R.string.device_restart));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } else {
      intent = new Intent(CommonApplication.this, DialogAppUseImpossible.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }

    // Cleared right after the start request, not when the dialog is closed.
    dialogShown = false;
  }

  public final JSONObject getCachedJson(String key) {
    // ConcurrentHashMap rejects null keys, so a null key yields null here instead of throwing; an
    // absent key also yields null.
    if (key == null) {
      return null;
    }
    return (JSONObject) jsonCache.get(key);
  }

  public final void putCachedJson(String key, JSONObject jsonObject) {
    // The object is dereferenced first, so a null value throws before the cache is touched.
    jsonObject.toString();
    DeviceInfo.logTrace();
    // remove and put run together under the map's monitor; put alone would already replace an
    // existing entry for the same key.
    synchronized (jsonCache) {
      jsonCache.remove(key);
      jsonCache.put(key, jsonObject);
    }
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    DeviceInfo.logTrace();
    DeviceInfo.init(this);
    certUtil = new MCertUtil(this);
    ConnectionManager.init(this);

    mainService = CardAppletManager.getInstance(this);
    mainService.setContext(this);
    mainService.startPersoSession();

    // The biometric helper is created only on API 23+; on older devices permissionHelper stays
    // null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      permissionHelper = BiometricKeyHelper.getInstance(this);
      permissionHelper.initialize();
    }

    // 고정폰트 설정
    FontManager instance = FontManager.getInstance();
    instance.setRegularTypeface(Typeface.createFromAsset(getAssets(), "NanumBarunGothic.otf"));
    instance.setBoldTypeface(Typeface.createFromAsset(getAssets(), "NanumBarunGothicBold.otf"));

    // 푸시알림 관련 설정
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Notification channels exist from API 26; notifications posted to "safe_con" there need
      // this channel to be shown.
      NotificationManager notificationManager =
              (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel notificationChannel;

      notificationChannel =
              new NotificationChannel("safe_con", "인증 서비스", NotificationManager.IMPORTANCE_HIGH);
      notificationChannel.setShowBadge(false);
      notificationManager.createNotificationChannel(notificationChannel);
    }

    // Keeps a settings instance that is already set; otherwise takes the shared AppSettings
    // instance.
    if (settings == null) {
      settings = AppSettings.getInstance();
    }
  }

  @Override
  public final void onTerminate() {
    super.onTerminate();

    DeviceInfo.logTrace();

    mainService.finalize();
    jsonCache.clear();
    HttpClient.init(this);
    HttpClient.instance.close();
  }

}
