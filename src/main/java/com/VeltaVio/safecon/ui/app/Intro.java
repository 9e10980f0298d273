/*
 * Gates entry to the app from its startup screen. onCreate opens a permission guide, and after
 * permissions are granted checkDeviceSecurity blocks devices with no SIM, an unsupported operator
 * code or root signs. If the device passes, it registers receivers, unpacks the resource bundle
 * and starts device authentication. fetchAuthInfo obtains a token and requestAppVersion submits a
 * signed request. Server replies return through restoreState, which branches on the packet ID to
 * update prompts, notice popups, PIN screens or auth handling. onResume turns result codes kept on
 * the application object into dialogs, and the blocked flag stops it once a blocking dialog is up.
 */
package com.VeltaVio.safecon.ui.app;

import unnamed.ConfigEntry;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.contract.ActivityResultContracts;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.HandMainActivity;
import com.VeltaVio.safecon.ui.PermissionGuideActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.cysanix.smarttouch.sem.telco.SEUtility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AuthLoginInputFragment;
import unnamed.PageEntry;
import unnamed.ResourceCache;
import unnamed.PageRegistry;
import unnamed.AuthServiceDelInputFragment;
import unnamed.CardAppletManager;
import unnamed.AppInfo;
import unnamed.BackupEmailFragment;
import unnamed.BackupRestoreFragment;
import unnamed.FileUtils;
import unnamed.PtrListFragment;
import unnamed.HashDigest;
import unnamed.BackupRestoreEmailFragment;
import unnamed.PartnerAuthListFragment;
import unnamed.PinResetFragment;
import unnamed.DialogClickListener;
import unnamed.NoticeDetailFragment;
import unnamed.PinUnlockFragment;
import unnamed.SmsVerifyFragment;
import unnamed.MessageDispatcher;
import unnamed.IntroTask;
import unnamed.PartnerDetailInputFragment;
import unnamed.PinVerifyFragment;
import unnamed.StringUtils;
import unnamed.IntroListener;
import unnamed.MessageDialog;
import unnamed.MainFragment;
import unnamed.EmailChangeFragment;
import unnamed.DismissListener;
import unnamed.NoticeListFragment;
import unnamed.PtrDetailFragment;
import unnamed.AppFragment;
import unnamed.CardIssuer;
import unnamed.EmailChangeVerifyFragment;
import unnamed.RegistrationResultFragment;
import unnamed.IntroCallback;
import unnamed.ResultListener;
import unnamed.PinEntryFragment;
import unnamed.EmailRegInputFragment;
import unnamed.LocaleHolder;
import unnamed.EmailRegVerifyFragment;
import unnamed.PageFragment;
import unnamed.DeviceInfo;
import unnamed.Preconditions;
import unnamed.qw;
import unnamed.DismissClickListener3;
import unnamed.FaqListFragment;
import unnamed.OpenLicenseFragment;
import unnamed.PtrServiceDeleteFragment;
import unnamed.TimeUtils;
import unnamed.PathPrefixes;
import unnamed.OpenLicenseFragment2;
import unnamed.FingerprintSettingsFragment;
import unnamed.VersionInfoFragment;
import unnamed.BackupRestoreFragment2;
import unnamed.AutoInputFragment;
import unnamed.ConsentFragment;
import unnamed.ApiResult;
import unnamed.CompositeHandler;
import unnamed.PreferenceStore;
import unnamed.SettingsFragment;
import unnamed.BackupFragment;
import unnamed.WelcomeFragment;
import unnamed.Strings;
import unnamed.AuthLoginFragment;
import unnamed.CardTestFragment;
import unnamed.HomeFragment;

/**
 * 1. 권한 체크 2. 푸시토큰 발급 3. 단말인증
 */
public class Intro extends CommonActivity {

	/**
	 * Counts calls to checkDeviceSecurity; only the call that finds it still 0 loads resources,
	 * registers both receivers and starts authentication, so a repeated permission result never
	 * registers the receivers twice.
	 */
	public int _init = 0;
	/**
	 * Set when a blocking dialog is shown for the device; onResume returns at once while it is
	 * true, so no result-code dialogs are stacked on top of the blocking one.
	 */
	public boolean blocked;
	/**
	 * Picks the page handleAuthRequest posts for request code "04": S000052 when true, S000027
	 * otherwise.
	 */
	public boolean updateMode;
	/**
	 * Applet version reported by the server in the app_version reply; checkAppletVersion compares
	 * it with the version the card itself returns.
	 */
	public int appletVersion;
	/**
	 * Read from the app_version reply and kept static, so the value outlives this activity.
	 */
	public static String addSvcJoinYn;

	public final MessageDispatcher actionHandler = new MessageDispatcher(15, this);

	// Asks the card applet for its version and requests an applet update when the server reports a newer one.
	public static boolean checkAppletVersion(Intro intro, boolean showError) {
		CardAppletManager manager = intro.appConfig;
		Context applicationContext = intro.getApplicationContext();
		int mode = CardAppletManager.FLAG_BLOCKING;
		Message message = manager.runOperation(applicationContext, "getVersion", null, null, mode);
		int version;
		// The reply is parsed only when arg1 is 0, with the version as a decimal string in obj;
		// any other result becomes 999, which serves as the failure marker below.
		if (message.arg1 == 0) {
			version = Integer.parseInt((String) message.obj);
		} else {
			version = 999;
		}
		// A failed read returns false only when showError is set, after posting the error task;
		// with showError false it falls through and returns true.
		if (version == 999) {
			if (showError) {
				intro.runOnUiThread(new IntroTask(intro, 1));
				return false;
			}
		} else if (intro.appletVersion > version) {
			if (intro.appConfig.runOperation(intro.getApplicationContext(), "requestUpdateApplet", null, null, mode).arg1 == 0) {
				intro.finish();
				Intent intent = new Intent(intro, Intro.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intro.startActivity(intent);
				return false;
			}
			intro.runOnUiThread(new IntroTask(intro, 2));
			return false;
		}
		return true;
	}

	@Override
	public final void prepareLayout() {
		// The progress view stays visible while the intro works; isPageLocked reads it and
		// onPagePaused hides it.
		findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
	}

	@Override
	public final void setupViews() {
	}

	public final void checkDeviceSecurity() {
		// An absent SIM skips every other check and goes straight to the no-use dialog at the
		// outer else.
		if (((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String operatorCode;
			// From Android 10 ordinary apps can no longer read the subscriber ID, so the SIM
			// operator string is used there; both start with the mobile country code, and a
			// throwing older call leaves null, which fails the check below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				operatorCode = tm.getSimOperator();
			} else {
				try {
					operatorCode = tm.getSubscriberId();
				} catch (Exception e) {
					e.printStackTrace();
					operatorCode = null;
				}
			}
			// Only operator codes starting with "450" on a device the application marked supported
			// continue; every other case blocks.
			if (operatorCode != null && operatorCode.startsWith("450")
					&& ((CommonApplication) getApplicationContext()).deviceSupported) {
				// counts well-known su binaries and superuser packages
				int rootIndicators = 0;
				try {
					// Each existing path adds one, so su in both bin directories gives 2; any
					// count above zero blocks, and an exception partway keeps the count reached so
					// far.
					rootIndicators = new File("/system/bin/su").exists() ? 1 : 0;
					if (new File("/system/xbin/su").exists()) {
						rootIndicators++;
					}
					if (new File("/system/app/Superuser.apk").exists()) {
						rootIndicators++;
					}
					if (new File("/data/data/com.noshufou.android.su").exists()) {
						rootIndicators++;
					}
					if (new File("/sbin/su").exists()) {
						rootIndicators++;
					}
					if (new File("/system/sbin/su").exists()) {
						rootIndicators++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (rootIndicators > 0) {
					blocked = true;
					showBlockingDialog(getString(R.string.rooted_check), getString(R.string.confirm));
				} else if (_init == 0) {
					requestResources();

					// The push token receiver is registered as not exported on Android 13 and
					// later, where dynamic receivers need an export flag; a failed registration is
					// ignored and the field stays set.
					pushTokenReceiver = new PushTokenReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.VeltaVio.safecon.push_token");
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							registerReceiver(pushTokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
						} else {
							registerReceiver(pushTokenReceiver, filter);
						}
					} catch (Exception ignored) {
					}
					// Package-added broadcasts carry a package: data URI, so the filter needs the
					// "package" scheme or it never matches.
					installReceiver = new AppInstallCallBackReceiver();
					IntentFilter installFilter = new IntentFilter();
					installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
					installFilter.addDataScheme("package");
					try {
						registerReceiver(installReceiver, installFilter);
					} catch (Exception ignored) {
					}

					// The carrier decides whether authentication starts now: for the first code
					// only when the agent app is installed, for the second only while no device ID
					// result is stored, and for any other only while initCount is still 0;
					// otherwise onResume handles the install prompt or error dialog.
					String corp = DeviceInfo.getCarrier(this.activity);
					if ("SKT".equals(corp)) {
						if (SEUtility.isInstalledSeioAgent(this.activity.getApplicationContext())) {
							fetchAuthInfo();
						}
					} else if ("KT".equals(corp)) {
						if (TextUtils.isEmpty(((CommonApplication) getApplicationContext()).deviceId)) {
							fetchAuthInfo();
						}
					} else if (((CommonApplication) getApplicationContext()).initCount == 0) {
						fetchAuthInfo();
					}
				}
			} else {
				blocked = true;
				// 앱사용이 불가능한 단말
				showBlockingDialog(getString(R.string.no_use), getString(R.string.confirm));
			}
		} else {
			blocked = true;
			// 앱사용이 불가능한 단말
			showBlockingDialog(getString(R.string.no_use), getString(R.string.confirm));
		}
		// Incremented on blocked paths too, so a later call never repeats the setup.
		_init++;
	}

	public final void handleAuthRequest(String reqAct, JSONObject context) {
		// reqAct picks the keypad screen: "00" verifies the PIN for editing, "02", "08" and "10"
		// ask for login approval, "03" and "09" register, and each of these finishes this
		// activity; "04" posts the encoded context to a page instead; any other code does nothing.
		if ("00".equals(reqAct)) {
			Intent intent = new Intent(this, NumberKeypadActivity.class);
			intent.putExtra("INPUT_TYPE", 1);
			intent.putExtra("title", getString(R.string.pin_verify_edit));
			// For "00" the context is attached as affiliateInfo only when its own reqAct field
			// differs from "00".
			if (!"00".equals(ConfigEntry.optTrimmedString("reqAct", context))) {
				intent.putExtra("affiliateInfo", context.toString());
			}
			startActivity(intent);
			finish();
		} else {
			if ("02".equals(reqAct) || "08".equals(reqAct)) {
				Intent intent = new Intent(this, NumberKeypadActivity.class);
				intent.putExtra("INPUT_TYPE", 1);
				intent.putExtra("title", getString(R.string.pin_login_approval));
				intent.putExtra("affiliateInfo", context.toString());
				startActivity(intent);
				finish();
			} else if ("03".equals(reqAct) || "09".equals(reqAct)) {
				Intent intent = new Intent(this, NumberKeypadActivity.class);
				intent.putExtra("INPUT_TYPE", 1);
				intent.putExtra("title", getString(R.string.pin_verify_reg));
				intent.putExtra("affiliateInfo", context.toString());
				startActivity(intent);
				finish();
			} else if ("04".equals(reqAct)) {
				if (updateMode) {
					postPage("S000052", "", FileUtils.encodeJson(context));
				} else {
					postPage("S000027", "", FileUtils.encodeJson(context));
				}
			} else if ("10".equals(reqAct)) {
				Intent intent = new Intent(this, NumberKeypadActivity.class);
				intent.putExtra("INPUT_TYPE", 1);
				intent.putExtra("title", getString(R.string.pin_login_approval));
				intent.putExtra("affiliateInfo", context.toString());
				startActivity(intent);
				finish();
			}
		}
	}

	public final void finishWithNotice() {
		// pendingAction must be non-null here or equals throws; only the four listed page IDs are
		// posted, and every value, known or not, ends with finish.
		String action = pendingAction;
		if (action.equals("S000015")) {
			postPage("S000015", "", null);
		} else if (action.equals("S000002")) {
			postPage("S000002", "", null);
		} else if (action.equals("S000056")) {
			postPage("S000056", "", null);
		} else if (action.equals("S000006")) {
			postPage("S000006", "", null);
		}
		finish();
	}

	public final void requestAppVersion() {
		String phoneNumber = DeviceInfo.getPhoneNumber(this);

		// With no phone number there is nothing to sign, so a close-only alert is shown; release
		// builds word it as an unsupported device.
		if (TextUtils.isEmpty(phoneNumber)) {
			if (LocaleHolder.isRelease) {
				showAlert("지원하지 않는 단말입니다.", getString(R.string.close), new DialogClickListener(this, 17));
			} else {
				showAlert("[TEST]핸드폰번호가 존재하지 않습니다.", getString(R.string.close), new DialogClickListener(this, 17));
			}
		} else {
			// authData signs the phone number and the app signature joined by a comma; the reply
			// comes back to restoreState as the app_version packet.
			String authData = Preconditions.sign(phoneNumber + "," + AppInfo.getAppSignature(this));
			Bundle bundle = new Bundle();
			bundle.putString("authData", authData);
			submitPage("S000001&QAction=app_version", FileUtils.toQueryString(bundle), null);
		}
	}

	/** A user without a PIN sets one first: the number keypad in its new-PIN mode. */
	public final void openNumberKeypad() {
		Intent intent = new Intent(this, NumberKeypadActivity.class);
		intent.putExtra("INPUT_TYPE", 8);
		intent.putExtra("title", getString(R.string.pin_verify_reg));
		startActivity(intent);
		// Finishing removes the startup screen from the back stack, so Back from the keypad does
		// not return here.
		finish();
	}

	public final void showPopupNoticeTel() {
		// The reply is handled by the app_popup_notice_tel branch of restoreState.
		submitPage("S000001&QAction=app_popup_notice_tel", null, null);
	}

	public final void showUpdateNotice(String message, String type, final String url) {
		// updateNoti and updateSel switch on the 15-minute throttle for types "02" and "03"
		// respectively.
		boolean isUpdateNoti = prefs.getBoolean("updateNoti");
		boolean isUpdateSel = prefs.getBoolean("updateSel");
		// "02" shows the update dialog with only a second listener, "03" adds a first listener and
		// passes the URL to the second, "04" passes the URL to its only listener, and any other
		// type skips to the notice popup request.
		if ("02".equals(type)) {
			if (isUpdateNoti) {
				String lastCloseTime = prefs.getString("updateNotiCloseTime", "");

				if (!ConfigEntry.isEmptyOrNullString(lastCloseTime)) {
					prefs.putString("updateNotiCloseTime", TimeUtils.now());
				}

				// 업데이트체크 15분 안에는 업데이트 팝업을 다시보여주지 않음
				if (TimeUtils.diffMinutes(lastCloseTime, TimeUtils.now()) < 15L) {
					// Example: a close time of 10:00 checked at 10:10 gives 10, below 15, so the
					// notice popup request goes out instead of the update dialog.
					showPopupNoticeTel();
					return;
				}
				showConfirmDialog(getString(R.string.update_noti), message, null, new DialogClickListener(this, 20));
			} else {
				showConfirmDialog(getString(R.string.update_noti), message, null, new DialogClickListener(this, 20));
			}
		} else if ("03".equals(type)) {
			if (isUpdateSel) {
				String lastCloseTime = prefs.getString("updateSelCloseTime", "");

				if (!ConfigEntry.isEmptyOrNullString(lastCloseTime)) {
					prefs.putString("updateSelCloseTime", TimeUtils.now());
				}

				// 업데이트체크 15분 안에는 업데이트 팝업을 다시보여주지 않음
				if (TimeUtils.diffMinutes(lastCloseTime, TimeUtils.now()) < 15L) {
					showPopupNoticeTel();
					return;
				}
				showConfirmDialog(getString(R.string.update_noti), message,
						new DialogClickListener(this, 21),
						new IntroListener(this, url, 3));
			} else {
				showConfirmDialog(getString(R.string.update_noti), message,
						new DialogClickListener(this, 21),
						new IntroListener(this, url, 3));
			}
		} else if ("04".equals(type)) {
			showConfirmDialog(getString(R.string.update_noti), message, null, new IntroListener(this, url, 2));
		} else {
			showPopupNoticeTel();
		}
	}

	public final void fetchAuthInfo() {
		String token = Preconditions.getDeviceId(getApplicationContext());
		// An empty token asks for phone state with a callback and returns; the version request
		// runs only once a token is present.
		if (TextUtils.isEmpty(token)) {
			Context appContext = getApplicationContext();
			Preconditions.requestPhoneState(new IntroCallback(this, 0), appContext);
			return;
		}
		((CommonApplication) getApplicationContext()).apiUrl = token;
		requestAppVersion();
	}

	public final void showBlockingDialog(String message, String title) {
		// Every blocking dialog uses the same listener, whatever the message.
		showAlert(message, title, new DialogClickListener(this, 22));
	}

	/**
	 * Page ID that finishWithNotice posts before closing; it must be set before that method runs.
	 */
	public String pendingAction;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		// Registering the launcher in onCreate keeps it ahead of the STARTED state, as the
		// Activity Result API requires; the permission guide opens at once and its result goes to
		// the listener.
		registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultListener(4, this)).launch(new Intent(this, PermissionGuideActivity.class));

		//push
		launchedFromPush = getIntent().getBooleanExtra("push", false);
		String msg = getIntent().getStringExtra("msg");
		// A launch from a notification or with a msg extra, on Android 10 or later and for the
		// second carrier code, ends the application service's session and starts a new one.
		if ((launchedFromPush || msg != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
				"KT".equals(DeviceInfo.getCarrier(activity))) {
			((CommonApplication) getApplicationContext()).mainService.finalize();
			((CommonApplication) getApplicationContext()).mainService.startPersoSession();
		}
	}

	public PushTokenReceiver pushTokenReceiver;

	public class PushTokenReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Stores the pushed regId on the application object and re-runs fetchAuthInfo.
			String token = intent.getStringExtra("regId");
			((CommonApplication) getApplicationContext()).apiUrl = token;
			fetchAuthInfo();
		}
	}

	public AppInstallCallBackReceiver installReceiver;

	public class AppInstallCallBackReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				String packageName = intent.getData().getSchemeSpecificPart();
				// Only the three listed agent packages trigger a restart; installs of other apps
				// are ignored.
				if (packageName.equals("com.cysanix.seio") || packageName.equals("com.kt.ollehusimmanager") || packageName.equals("com.priralio.tsmproxy")) {//누군가 아이오를 설치했을때만 다시 이 앱을 실행해준다
					appConfig.startPersoSession();
					Intent intent2 = new Intent(context, Intro.class);
					// CLEAR_TOP with SINGLE_TOP delivers the intent to a running Intro on top
					// through onNewIntent instead of creating a second one; the pending intent is
					// one-shot and immutable, and a cancelled send is ignored.
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent pending = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					try {
						pending.send();
					} catch (PendingIntent.CanceledException ignored) {
					}
				}
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered once and then nulled, since unregistering a receiver that
		// is not registered throws.
		if (pushTokenReceiver != null) {
			unregisterReceiver(pushTokenReceiver);
			pushTokenReceiver = null;
		}
		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
			installReceiver = null;
		}
	}

	@Override
	public final void onPageResumed() {
	}

	@Override
	public final void onPagePaused() {
		findViewById(R.id.progress_view).setVisibility(View.GONE);
	}

	@Override
	public final boolean isPageLocked() {
		// Input counts as locked while the progress view is on screen.
		if (findViewById(R.id.progress_view).isShown()) {
			return true;
		}
		return false;
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A device ID of "-1" shows the rooted-device dialog; any other value retries
		// authentication.
		if ("-1".equals(((CommonApplication) getApplicationContext()).deviceId)) {
			showBlockingDialog(getString(R.string.rooted_check), getString(R.string.confirm));
		} else fetchAuthInfo();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 100 is handled here; any denied entry blocks, and an empty result
		// array passes as granted.
		if (requestCode == 100) {
			Log.e("Intro", permissions.toString());
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					showBlockingDialog(getString(R.string.permission_denied), getString(R.string.confirm));
					return;
				}
			}
			// The session is started before checkDeviceSecurity, which may go on to register
			// receivers and authenticate.
			appConfig.startPersoSession();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				new CompositeHandler(this, new IntroCallback(this, 1));
			}

			checkDeviceSecurity();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Once blocked, the carrier checks below are skipped so no further dialogs appear.
		if (blocked) { return; }

		String corp = DeviceInfo.getCarrier(activity);
		if ("SKT".equals(corp)) {
			// A missing agent opens the store page and posts a task 300 ms later on the main
			// thread's looper; the method returns without further checks.
			if (!SEUtility.isInstalledSeioAgent(activity.getApplicationContext())) {
				DeviceInfo.openMarket(activity, "com.cysanix.seio");
				new Handler().postDelayed(new IntroTask(this, 0), 300);
				return;
			}
		} else if ("KT".equals(corp)) {
			boolean isOllehUsimManagerInstalled = CardIssuer.isOllehUsimManagerInstalled();
			if (!isOllehUsimManagerInstalled) {
				DeviceInfo.openMarket(activity, "com.kt.ollehusimmanager");
				new Handler().postDelayed(new IntroTask(this, 3), 300);
				return;
			}
			long lastResumeTime = ((CommonApplication) getApplicationContext()).lastResumeTime;
			String deviceId = ((CommonApplication) getApplicationContext()).deviceId;
			// A nonzero lastResumeTime takes priority over the device ID, and only the value 7004
			// also sets blocked; every other value shows a system error with the number.
			if (lastResumeTime != 0) {
				if (lastResumeTime == 7004) {
					blocked = true;
					showDialog("올레 유심관리자 업데이트 버전이 있습니다.\n KT USIM을 사용하기 위해 앱을 업데이트 합니다.", "확인", new DialogClickListener(this, 23), "취소", new DialogClickListener(this, 24));
				} else
					showDialog("시스템오류가 발생하였습니다.[" + lastResumeTime + "]", getString(R.string.confirm), new DialogClickListener(this, 25), null, null);
				return;
			} else if ((!TextUtils.isEmpty(deviceId))) {
				// Each known code picks a message and listener; unknown codes show a system error
				// with the code in brackets, so "8000" ends the message with "[8000]".
				switch (deviceId) {
					case "7000":
						showDialog("KT USIM을 사용하기 위해\n\"올레유심관리\" 앱을\n다운로드합니다.\n(문의 : 1600-0000)", getString(R.string.download), new DialogClickListener(this, 26), getString(R.string.cancel), new DialogClickListener(this, 27));
						break;
					case "7004":
						showDialog("올레 유심관리자 업데이트 버전이 있습니다. 업데이트 하시겠습니까?", getString(R.string.confirm), new DialogClickListener(this, 0), getString(R.string.cancel), null);
						break;
					case "7006":
						showDialog(Strings.concat("단말 재부팅 후 시도하세요.[", deviceId, "]"), getString(R.string.confirm), new DialogClickListener(this, 1), null, null);
						break;
					case "7009":
						showDialog(Strings.concat("[", deviceId, "]"), "루팅 단말에서는 서비스 사용이 불가능합니다.", new DialogClickListener(this, 2), null, null);
						break;
					case "7010":
					case "7012":
						showDialog(Strings.concat("타 이통사 및 외산단말은 이용이 불가합니다.[", deviceId, "]"), getString(R.string.confirm), new DialogClickListener(this, 6), null, null);
						break;
					case "7101":
					case "7104":
						showDialog(Strings.concat("단말 네트워크 연결 상태 확인 후 재시도하세요.[", deviceId, "]"), getString(R.string.confirm), new DialogClickListener(this, 3), null, null);
						break;
					case "7102":
					case "7007":
						showDialog(Strings.concat("App 재실행 후 다시 시도하세요.[", deviceId, "]"), getString(R.string.confirm), new DialogClickListener(this, 4), null, null);
						break;
					case "4":
					case "9":
						showDialog("App 재실행 후 다시 시도하세요.", getString(R.string.confirm), new DialogClickListener(this, 5), null, null);
						break;
					default:
						showDialog(Strings.concat("시스템오류가 발생하였습니다.[", deviceId, "]"), getString(R.string.confirm), new DialogClickListener(this, 7), null, null);
						break;
				}
				return;
			}
		} else {
			final int initCount = ((CommonApplication) getApplicationContext()).initCount;
			// For other carriers the application's initCount holds the setup result; 0 means
			// nothing to report and the method ends without a dialog.
			if (initCount != 0) {
				switch (initCount) {
					case 1000:
						showDialog(Strings.concat("네트워크 사용 불가로 버전 확인에 실패하였습니다.[", String.valueOf(initCount), "]"), getString(R.string.confirm), new DialogClickListener(this, 8), null, null);
						break;
					case 1002:
						showDialog("\"U+ USIM\" 업데이트 버전이 있습니다. LG USIM을 사용하기 위해 앱을 업데이트 합니다.", getString(R.string.download), new DialogClickListener(this, 9), getString(R.string.cancel), new DialogClickListener(this, 10));
						break;
					case 1003:
						showDialog("\"U+ USIM\" 업데이트 버전이 있습니다.  업데이트 하시겠습니까?", getString(R.string.download), new DialogClickListener(this, 11), getString(R.string.cancel), null);
						break;
					case 1004:
						showDialog("LG USIM을 사용하기 위해\n\"U+ USIM\" 앱을\n다운로드합니다.\n(문의 : 1600-0000)", getString(R.string.download), new DialogClickListener(this, 12), getString(R.string.cancel), new DialogClickListener(this, 13));
						break;
					case 2001:
						showDialog("단말 네트워크 연결 상태 확인 후 재시도하세요.", getString(R.string.confirm), new DismissClickListener3(9), null, null);
						break;
					case 2003:
						//reboot
						showDialog("단말 재부팅 후 시도하세요", getString(R.string.confirm), new DialogClickListener(this, 14), null, null);
						break;
					case 2007:
						showDialog("유심을 재장착 해주세요", getString(R.string.confirm), new DialogClickListener(this, 15), null, null);
						break;
					default:
						showDialog(Strings.concat("시스템오류가 발생하였습니다.[", String.valueOf(initCount), "]"), getString(R.string.confirm), new DialogClickListener(this, 16), null, null);
						break;
				}
				return;
			}
		}
	}

	@Override
	public final void restoreState(Bundle savedState) {
		Executor executor = this.executor;

		PreferenceStore sharedResult = PreferenceStore.instance;
		// Only runs when a response was cached; the header's packetId picks the branch, and any
		// exception is swallowed, leaving the screen as it is.
		if (savedState.getBoolean("has_response")) {
			JSONObject response = ((CommonApplication) this.getApplicationContext()).getCachedJson(savedState.getString("packet_id"));

			try {
				String packetId = ConfigEntry.optTrimmedString("packetId", response.getJSONObject("header"));
				JSONObject body;
				if (packetId.equals("app_version")) {
					body = response.getJSONObject("body");
					// appletVerCd and verCd must be decimal strings, or parseInt throws into the
					// outer catch and the rest of the reply is skipped.
					this.appletVersion = Integer.parseInt(ConfigEntry.optTrimmedString("appletVerCd", body));
					addSvcJoinYn = ConfigEntry.optTrimmedString("addSvcJoinYn", body);
					String ptrSvcSn = ConfigEntry.optTrimmedString("ptrSvcSn", body);
					String freeYnCd = ConfigEntry.optTrimmedString("freeYnCd", body);
					ApiResult result = ApiResult.shared();
					result.freeYnCd = freeYnCd;
					result.ptrSvcSn = ptrSvcSn;
					String verNm = ConfigEntry.optTrimmedString("verNm", body);
					prefs.putString("appVerNm", verNm);
					prefs.putString("pref_restore_key", null);
					int versionCode = DeviceInfo.getVersionCode(this.activity);
					// Example: verCd "120" against an installed version code of 115 shows the
					// update notice; an equal or lower code goes on to the telecom notice request.
					if (Integer.parseInt(ConfigEntry.optTrimmedString("verCd", body)) > versionCode) {
						this.showUpdateNotice(ConfigEntry.optTrimmedString("udtMsg", body), ConfigEntry.optTrimmedString("udtTp", body), ConfigEntry.optTrimmedString("udtUrl", body));
					} else {
						this.showPopupNoticeTel();
					}
				} else {
					if (packetId.equals("app_popup_notice_tel")) {
						// A reply without a body runs task 4 on the executor and stops.
						try {
							response.getJSONObject("body");
						} catch (JSONException e) {
							executor.execute(new IntroTask(this, 4));
							return;
						}

						body = response.getJSONObject("body");
						String ntcUid = ConfigEntry.optTrimmedString("ntcUid", body);
						String ntcTitle = ConfigEntry.optTrimmedString("ntcTitle", body);
						String ntcMsg = ConfigEntry.optTrimmedString("ntcMsg", body);
						String popupTp = ConfigEntry.optTrimmedString("popupTp", body);
						// Popup type "S" always shows its dialog; "N" is skipped when its notice
						// UID equals the stored popupNotiUid; other types show nothing.
						if ("S".equals(popupTp)) {
							this.showConfirmDialog(ntcTitle, ntcMsg, null, new DialogClickListener(this, 18));
						} else if ("N".equals(popupTp)) {
							PreferenceStore.init(this.activity);
							if (sharedResult.getString("popupNotiUid", "").equals(ntcUid)) {
								executor.execute(new IntroTask(this, 4));
							} else {
								this.showConfirmDialog(ntcTitle, ntcMsg, new IntroListener(this, ntcUid, 0), new DialogClickListener(this, 19));
							}
						}
					} else {
						if (packetId.equals("app_popup_notice")) {
							try {
								// A missing body, or a UID equal to the stored popupNotiUid, goes
								// to finishWithNotice, which posts the pending page and closes.
								response.getJSONObject("body");
							} catch (JSONException e) {
								this.finishWithNotice();
								return;
							}

							body = response.getJSONObject("body");
							String ntcUid = ConfigEntry.optTrimmedString("ntcUid", body);
							PreferenceStore.init(this.activity);
							if (sharedResult.getString("popupNotiUid", "").equals(ntcUid)) {
								this.finishWithNotice();
								return;
							}

							String ntcTitle = ConfigEntry.optTrimmedString("ntcTitle", body);
							String ntcPopupUrl = ConfigEntry.optTrimmedString("ntcPopupUrl", body);
							IntroListener confirmListener = new IntroListener(this, ntcUid, 1);
							DismissListener dismissListener = new DismissListener(this);
							CommonActivity owner = this.activity;
							MessageDialog dialog = new MessageDialog(owner);
							dialog.title = ntcTitle;
							dialog.url = ntcPopupUrl;
							dialog.onConfirm = confirmListener;
							dialog.setOnDismissListener(dismissListener);
							// The notice dialog cannot be cancelled, so only its confirm or
							// dismiss listener moves things on.
							dialog.setCancelable(false);
							dialog.show();
							return;
						}

						if (packetId.equals("auth_reqInfo_multi")) {
							body = response.getJSONObject("body");
							this.handleAuthRequest(ConfigEntry.optTrimmedString("reqAct", body), body);
							return;
						}

						if (packetId.equals("auth_login")) {
							String loginType = savedState.getString("loginType");
							// Only loginType "pinNotSet" opens the new-PIN keypad; other login
							// types do nothing here.
							if (!TextUtils.isEmpty(loginType) && "pinNotSet".equals(loginType)) {
								this.openNumberKeypad();
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}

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

	// Loads the encrypted resource registry and bundle into ResourceCache, then registers the page table.
	private void requestResources() {
		// Shared map from resource name to its registry JSON entry, filled from the decrypted
		// registry and read later to decide between recording and updating an entry.
		ConcurrentHashMap registryItems = ResourceCache.entries;
		String basePath = ResourceCache.basePath;
		// The files directory is resolved once per process, and FileUtils.filesPath is made to end
		// with a slash, so "abc" becomes "abc/".
		if (basePath == null) {
			File filesDir = getFilesDir();
			if (!filesDir.exists()) {
				filesDir.mkdir();
			}
			ResourceCache.basePath = filesDir.getPath();
			if (!(FileUtils.filesPath = filesDir.getPath()).endsWith("/")) {
				FileUtils.filesPath = Strings.join(new StringBuilder(), FileUtils.filesPath, "/");
			}
		}
		// Unpacking runs only while no manifest is loaded, so a manifest set by an earlier pass
		// stops it.
		if (ResourceCache.manifest == null) {
			byte[] registryData = ResourceCache.loadBytes(null, "file:///registry.json");
			verify: {
				if (registryData != null) {
					CompositeHandler cipher = new CompositeHandler(12);
					// The plaintext length sits as an int at offset 20, and the ciphertext from
					// offset 24 to the end is what gets digested and compared.
					int plainLength = StringUtils.readInt(registryData, 20);
					byte[] hash = ((HashDigest) cipher.payload).digest(24, registryData.length - 24, registryData);
					// the first 20 bytes hold the digest of the encrypted payload
					for (int k = 0; k < 20; k++) {
						if (registryData[k] != hash[k]) {
							// A mismatch leaves the verify block with nothing loaded and the
							// registry map empty.
							break verify;
						}
					}
					byte[] nameBytes = qw.class.getName().getBytes();
					// The key is the hex form of the digest of a fixed class name, the same
					// derivation the registry writer below uses; plain gets 16 spare bytes for the
					// padded last block.
					byte[] key = StringUtils.toHex(((HashDigest) cipher.payload).digest(0, nameBytes.length, nameBytes), 20).getBytes();
					byte[] plain = new byte[plainLength + 16];
					if (CompositeHandler.decryptBlock(key, registryData, 24, registryData.length - 24, plain) >= 0) {
						// Only the first plainLength bytes are the JSON; a parse error leaves the
						// map partly filled.
						String json = new String(plain, 0, plainLength);
						try {
							JSONArray items = (ResourceCache.manifest = (JSONObject) new JSONTokener(json)
									.nextValue()).getJSONArray("items");
							int count = items.length();
							for (int k = 0; k < count; k++) {
								JSONObject item = (JSONObject) items.get(k);
								registryItems.put(item.getString("name"), item);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			String bundleName = ResourceCache.MANIFEST_NAME;
			// A cached bundle text skips unpacking entirely.
			String cached = ResourceCache.readText(this, "rc://" + bundleName);
			if (cached != null) {
				ResourceCache.loadEntries(cached);
			} else {
				String bundlePrefix = PathPrefixes.bundlePrefix;
				String bundlePath = Strings.join(new StringBuilder(), bundlePrefix, bundleName);
				byte[] bundleData = ResourceCache.loadBytes(this, bundlePath);
				String relativePath = bundlePath.substring(bundlePrefix.length());
				// The raw bundle is wrapped as a one-entry pack: "001", the 3-digit name length,
				// the name and a 10-digit size, so a name "m.json" with 1234 bytes gives
				// "001006m.json0000001234" followed by the data.
				String header = String.format(LocaleHolder.locale, "001%03d%s%010d", Integer.valueOf(relativePath.length()), relativePath,
						Integer.valueOf(bundleData.length));
				byte[] pack = new byte[header.length() + bundleData.length];
				byte[] headerBytes = header.getBytes();
				System.arraycopy(headerBytes, 0, pack, 0, headerBytes.length);
				System.arraycopy(bundleData, 0, pack, headerBytes.length, bundleData.length);
				String pathAttr = ResourceCache.VALUE_FIELD;
				ConcurrentHashMap resources = ResourceCache.dataCache;
				CompositeHandler cipher = new CompositeHandler(12);
				// The count comes from the first three digits, which the pack built above always
				// sets to 1.
				int entryCount = StringUtils.parseDecimal(pack, 0, 3);
				if (entryCount != 0) {
					int offset = 3;
					int index = 0;
					boolean hasStatusEntry = false;
					String fileScheme;
					// each entry: 3-digit name length, name, 10-digit size, data
					while (true) {
						fileScheme = PathPrefixes.fileScheme;
						if (index >= entryCount) {
							break;
						}
						int nameLength = StringUtils.parseDecimal(pack, offset, 3);
						int nameStart = offset + 3;
						String name = new String(pack, nameStart, nameLength);
						int sizeStart = nameStart + nameLength;
						// An alias replaces the name before any lookup, so all following work uses
						// the alias.
						String alias = (String) ResourceCache.aliases.get(name);
						if (alias != null) {
							name = alias;
						}
						int size = StringUtils.parseDecimal(pack, sizeStart, 10);
						// Example: offset 3 and nameLength 6 give nameStart 6, sizeStart 12 and
						// dataStart 22; the next entry starts at dataStart plus entryLength.
						int dataStart = 10 + sizeStart;
						byte[] data = new byte[size];
						System.arraycopy(pack, dataStart, data, 0, size);
						String messageName = ResourceCache.DATA_KEY;
						int entryLength;
						// The data and error entries both store their text under the data key, the
						// error entry also sets status to "ERROR", and both mark hasStatusEntry.
						if (name.equals(messageName)) {
							try {
								resources.put(messageName, new String(data, 0, size, "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							entryLength = size;
							hasStatusEntry = true;
						} else if (name.equals(ResourceCache.ERROR_KEY)) {
							ResourceCache.status = "ERROR";
							try {
								resources.put(messageName, new String(data, 0, size, "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							entryLength = size;
							hasStatusEntry = true;
						} else {
							String statusName = ResourceCache.TEMP_KEY;
							if (!name.equals(statusName)) {
								// targetPath is the entry's file location from the registry; when
								// it is null the data is only kept in memory.
								String targetPath = ResourceCache.getEntryField(name, pathAttr);
								if (name.equals(bundleName)) {
									ResourceCache.loadEntries(new String(data, 0, size));
									entryLength = size;
								} else {
									if (name.endsWith(".css")) {
										// rewrites url(...) references in stylesheets to local paths
										String css = new String(data);
										StringBuffer buffer = new StringBuffer();
										String urlToken = ResourceCache.URL_PREFIX;
										// entryLength keeps the packed size, so the next offset
										// stays right even after the stylesheet bytes are
										// rewritten.
										entryLength = size;
										int tokenIndex = css.indexOf(urlToken);
										if (tokenIndex > -1) {
											int copied = 0;
											scan: while (true) {
												int start = urlToken.length() + tokenIndex;
												while (true) {
													// Quotes and spaces around the referenced name are
													// stripped from both ends, so ' a.png ' is looked up
													// as a.png.
													char ch = css.charAt(start);
													if (ch != '\'' && ch != ' ' && ch != '"') {
														int end = css.indexOf(')', start);
														if (end >= 0) {
															while (true) {
																char last = css.charAt(end - 1);
																if (last != '\'' && last != ' ' && last != '"') {
																	buffer.append(css.substring(copied, start));
																	String url = css.substring(start, end);
																	String mapped = ResourceCache.getEntryField(url, pathAttr);
																	// A name mapped to a file-scheme path is replaced by
																	// that path without the scheme prefix; any other
																	// name is kept as written.
																	if (mapped != null && mapped.startsWith(fileScheme)) {
																		buffer.append(mapped.substring(fileScheme.length()));
																	} else {
																		buffer.append(url);
																	}
																	tokenIndex = css.indexOf(urlToken, end);
																	copied = end;
																	if (tokenIndex <= -1) {
																		break;
																	}
																	continue scan;
																}
																end--;
															}
														}
														// Reached after the last reference or when no
														// closing parenthesis follows; the text after the
														// last copied point is appended and the scan ends.
														data = buffer.append(css.substring(copied, css.length()))
																.toString().getBytes();
														break;
													}
													start++;
												}
												break;
											}
										} else {
											data = css.getBytes();
										}
										// size follows the rewritten bytes, so the registry record
										// and the file write use the new length.
										size = data.length;
									} else {
										entryLength = size;
									}
									resources.put(name, data);
									ResourceCache.markChecked(name);
								}
								JSONObject entry = (JSONObject) registryItems.get(name);
								// Names missing from the registry get a new record; known ones are
								// updated only when an installed version exists or the entry is
								// the bundle itself, passing that version or null.
								if (entry == null) {
									entry = ResourceCache.recordEntry(name, data, size);
								} else {
									JSONObject installed = (JSONObject) ResourceCache.storedEntries.get(name);
									try {
										String version;
										if (installed == null) {
											version = null;
										} else {
											version = installed.getString(ResourceCache.VERSION_FIELD);
										}
										if (installed != null || name.equals(bundleName)) {
											ResourceCache.updateEntry(name, data, size, version);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if (targetPath != null) {
									String encrypt = ResourceCache.getEntryField(name, ResourceCache.ENCRYPT_FIELD);
									// An encrypt field of exactly "false" writes the raw data;
									// otherwise the file gets the size as 4 little-endian bytes
									// and then the ciphertext, so size 300 is written as 2C 01 00
									// 00.
									if (encrypt != null && encrypt.equals("false")) {
										ResourceCache.writeFile(targetPath, data, -2, size);
									} else {
										try {
											byte[] key = ResourceCache.deriveKey(cipher, entry.getString(ResourceCache.KEY_FIELD).getBytes());
											byte[] sizeBytes = new byte[4];
											for (int k = 0; k < 4; k++) {
												sizeBytes[k] = (byte) (size >>> k * 8);
											}
											// The buffer always grows by 1 to 16 bytes, a whole
											// block when size is a multiple of 16: 300 gives 304,
											// 32 gives 48.
											byte[] encrypted = new byte[16 - size % 16 + size];
											int encryptedLength = CompositeHandler.encryptPadded(key, data, size, encrypted);
											ResourceCache.writeFile(targetPath, sizeBytes, -2, 4);
											ResourceCache.writeFile(targetPath, encrypted, 4, encryptedLength);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							} else {
								ResourceCache.status = statusName;
								resources.put(statusName, data);
								entryLength = size;
								hasStatusEntry = true;
							}
						}
						offset = dataStart + entryLength;
						index++;
					}
					// The registry file is rewritten unless the single entry unpacked was a status
					// entry; with no manifest loaded, an empty one with an items array is created
					// first.
					if (!hasStatusEntry || index != 1) {
						try {
							if (ResourceCache.manifest == null) {
								(ResourceCache.manifest = new JSONObject()).put("items", new JSONArray());
							}
							String registryJson = ResourceCache.manifest.toString();
							String registryPath = fileScheme.concat(PathPrefixes.registryFile);
							byte[] plain = registryJson.getBytes();
							CompositeHandler registryCipher = new CompositeHandler(12);
							byte[] nameBytes = qw.class.getName().getBytes();
							byte[] key = StringUtils.toHex(((HashDigest) registryCipher.payload).digest(0, nameBytes.length, nameBytes), 20).getBytes();
							int plainLength = plain.length;
							byte[] lengthBytes = new byte[4];
							for (int k = 0; k < 4; k++) {
								lengthBytes[k] = (byte) (plainLength >>> k * 8);
							}
							// Same sizing as the resource files: a 100-byte registry gives 16 - 4
							// + 100 = 112 bytes.
							int encryptedLength = 16 - plainLength % 16 + plainLength;
							byte[] encrypted = new byte[encryptedLength];
							CompositeHandler.encryptPadded(key, plain, plainLength, encrypted);
							// layout: 20-byte digest, 4-byte plain length, encrypted payload
							ResourceCache.writeFile(registryPath, ((HashDigest) registryCipher.payload).digest(0, encryptedLength, encrypted), -2, 20);
							ResourceCache.writeFile(registryPath, lengthBytes, 20, 4);
							ResourceCache.writeFile(registryPath, encrypted, 24, encryptedLength);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// A pack whose count is zero falls back to reading the bundle as a text file.
					ResourceCache.loadEntries(ResourceCache.readText(this, "file:///" + bundleName));
				}
			}
		}

		// The page table is filled once; later calls leave it as is, and each ID maps to a
		// fragment class and the activity that hosts it.
		Map pages = PageRegistry.pages; if (pages.size() > 0) return;
		pages.put("S000000", new PageEntry(CardTestFragment.class, HandMainActivity.class));
		// S000001 has no fragment and points back to Intro, the page the version and notice
		// requests above are submitted to.
		pages.put("S000001", new PageEntry(null, Intro.class));
		PageEntry entry = new PageEntry(HomeFragment.class, HandMainActivity.class);
		pages.put("S000002", entry);
		entry = new PageEntry(MainFragment.class, HandMainActivity.class);
		pages.put("S000003", entry);
		entry = new PageEntry(ConsentFragment.class, HandMainActivity.class);
		pages.put("S000005", entry);
		entry = new PageEntry(NoticeListFragment.class, HandMainActivity.class);
		pages.put("S000008", entry);
		entry = new PageEntry(NoticeDetailFragment.class, HandMainActivity.class);
		pages.put("S000009", entry);
		entry = new PageEntry(OpenLicenseFragment2.class, HandMainActivity.class);
		pages.put("S000011", entry);
		entry = new PageEntry(OpenLicenseFragment.class, HandMainActivity.class);
		pages.put("S000012", entry);
		// Several IDs share one fragment class, such as S000010 and S000013 here, or S000006 and
		// S000056 with the backup fragment.
		entry = new PageEntry(PinEntryFragment.class, HandMainActivity.class);
		pages.put("S000010", entry);
		entry = new PageEntry(PinEntryFragment.class, HandMainActivity.class);
		pages.put("S000013", entry);
		entry = new PageEntry(PtrListFragment.class, HandMainActivity.class);
		pages.put("S000030", entry);
		entry = new PageEntry(FingerprintSettingsFragment.class, HandMainActivity.class);
		pages.put("S000032", entry);
		entry = new PageEntry(VersionInfoFragment.class, HandMainActivity.class);
		pages.put("S000043", entry);
		entry = new PageEntry(BackupFragment.class, HandMainActivity.class);
		pages.put("S000006", entry);
		entry = new PageEntry(BackupFragment.class, HandMainActivity.class);
		pages.put("S000056", entry);
		entry = new PageEntry(SettingsFragment.class, HandMainActivity.class);
		pages.put("S000044", entry);
		entry = new PageEntry(RegistrationResultFragment.class, HandMainActivity.class);
		pages.put("S000007", entry);
		entry = new PageEntry(PinVerifyFragment.class, HandMainActivity.class);
		pages.put("S000018", entry);
		entry = new PageEntry(AuthLoginInputFragment.class, HandMainActivity.class);
		pages.put("S000017", entry);
		entry = new PageEntry(AuthLoginInputFragment.class, HandMainActivity.class);
		pages.put("S000048", entry);
		entry = new PageEntry(AutoInputFragment.class, HandMainActivity.class);
		pages.put("S000019", entry);
		entry = new PageEntry(AutoInputFragment.class, HandMainActivity.class);
		pages.put("S000049", entry);
		entry = new PageEntry(AuthLoginFragment.class, HandMainActivity.class);
		pages.put("S000022", entry);
		entry = new PageEntry(AuthLoginFragment.class, HandMainActivity.class);
		pages.put("S000050", entry);
		entry = new PageEntry(AuthServiceDelInputFragment.class, HandMainActivity.class);
		pages.put("S000027", entry);
		entry = new PageEntry(AuthServiceDelInputFragment.class, HandMainActivity.class);
		pages.put("S000052", entry);
		entry = new PageEntry(qw.class, HandMainActivity.class);
		pages.put("S000035", entry);
		entry = new PageEntry(PartnerAuthListFragment.class, HandMainActivity.class);
		pages.put("S000041", entry);
		entry = new PageEntry(PtrServiceDeleteFragment.class, HandMainActivity.class);
		pages.put("S000033", entry);
		entry = new PageEntry(PtrDetailFragment.class, HandMainActivity.class);
		pages.put("S000036", entry);
		entry = new PageEntry(PartnerDetailInputFragment.class, HandMainActivity.class);
		pages.put("S000039", entry);
		entry = new PageEntry(WelcomeFragment.class, HandMainActivity.class);
		pages.put("S000070", entry);
		entry = new PageEntry(BackupEmailFragment.class, HandMainActivity.class);
		pages.put("S000071", entry);
		entry = new PageEntry(BackupRestoreEmailFragment.class, HandMainActivity.class);
		pages.put("S000072", entry);
		entry = new PageEntry(BackupRestoreFragment.class, HandMainActivity.class);
		pages.put("S000073", entry);
		entry = new PageEntry(BackupRestoreFragment2.class, HandMainActivity.class);
		pages.put("S000074", entry);
		entry = new PageEntry(AppFragment.class, HandMainActivity.class);
		pages.put("S000075", entry);
		entry = new PageEntry(FaqListFragment.class, HandMainActivity.class);
		pages.put("S000040", entry);
		entry = new PageEntry(EmailRegInputFragment.class, HandMainActivity.class);
		pages.put("S000080", entry);
		entry = new PageEntry(EmailChangeFragment.class, HandMainActivity.class);
		pages.put("S000081", entry);
		entry = new PageEntry(EmailRegVerifyFragment.class, HandMainActivity.class);
		pages.put("S000082", entry);
		entry = new PageEntry(EmailChangeVerifyFragment.class, HandMainActivity.class);
		pages.put("S000083", entry);
		entry = new PageEntry(PinUnlockFragment.class, HandMainActivity.class);
		pages.put("S000090", entry);
		entry = new PageEntry(PinResetFragment.class, HandMainActivity.class);
		pages.put("S000091", entry);
		entry = new PageEntry(SmsVerifyFragment.class, HandMainActivity.class);
		pages.put("S000100", entry);
	}
}
