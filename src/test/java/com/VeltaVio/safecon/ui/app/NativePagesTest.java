/*
 * Robolectric tests that drive the native pages of HandMainActivity from end to end. Each test
 * seeds a local HTTPS server (AppServer) with the data a page asks for. It opens home through the
 * app's launch intent, posts a page id with a query string and Bundle arguments, then polls the
 * main looper until a view of that page is shown. It then checks what the page shows, the requests
 * the server recorded, or the simulated USIM held by Phone. The helpers hand keypad results back
 * to the screen so PIN and password fields receive the text a user would type, and card work is
 * awaited on the card manager's worker before the card is read.
 */
package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.HandMainActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;

import start.Phone;

import unnamed.BundleFactory;
import unnamed.CardAppletManager;
import unnamed.CardCommandsTest;
import unnamed.PinResetFragment;
import unnamed.PreferenceStore;
import unnamed.qw;

/** Native pages shown by HandMainActivity, reached by a page post and filled from the server's reply. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class NativePagesTest {
    /**
     * A fresh server comes with each test instance, so seeded notices, FAQs, partners and recorded
     * requests start empty for every test.
     */
    private final AppServer server = new AppServer();

    @Before
    public void startServer() throws Exception {
        // Port 18443 is bound before each test and freed after it; the page URLs in the tests
        // point at this port.
        server.start(18443);
        // The app's HttpsURLConnection calls use this default factory, so its requests reach the
        // local server's certificate without extra setup.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        // Runs whatever the application queued on the main looper before the test body opens its
        // screens.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopServer() {
        // Frees the port so the next test's server can bind it again.
        server.stop();
    }

    /** Waits until the screen shows the page that has this view (a page post is answered and shown in place). */
    public static <T extends View> T shown(Activity screen, int viewId) throws Exception {
        // Up to 300 passes with a 20 ms sleep each, so about six seconds plus looper time, before
        // the page counts as not shown.
        for (int i = 0; i < 300; i++) {
            // Page posts are answered off the main thread and shown through main-looper messages,
            // so each pass runs the queued ones before looking.
            ShadowLooper.idleMainLooper();
            T view = screen.findViewById(viewId);
            // isShown needs the view and every ancestor to be visible and attached, so a view
            // still laid out under a hidden page does not count.
            if (view != null && view.isShown()) {
                return view;
            }
            Thread.sleep(20);
        }
        // An AssertionError makes JUnit report a failed test rather than an error.
        throw new AssertionError("page not shown");
    }

    /** Waits until the screen shows a page of this class (a page post is answered and shown in place). */
    static boolean shows(HandMainActivity screen, Class<?> page) throws InterruptedException {
        // isInstance also accepts subclasses of the given page class.
        return NumberKeypadTest.waitFor(() -> page.isInstance(screen.getVisiblePage()));
    }

    private static String faqAnswer(ExpandableListView faqs) {
        // The child view of group 1, child 0 (the second question's answer) is built from the
        // adapter on each call with no convertView, so it reflects whatever the adapter holds now,
        // which may be filled only after the group opens.
        return ((TextView) faqs.getExpandableListAdapter().getChildView(1, 0, true, null, faqs)).getText().toString();
    }

    /** The home screen the app's start opens. */
    public static HandMainActivity home() throws Exception {
        // The launch intent the system would use goes through Intro's start, as a cold start of
        // the app would.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Intro decides which activity to open; its last started intent carries that choice and
        // its extras.
        Intro intro = IntroStartTest.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // setup() runs create, start and resume, so the returned activity is ready to post pages.
        return Robolectric.buildActivity(HandMainActivity.class, IntroStartTest.lastStarted(intro)).setup().get();
    }

    @Test
    public void noticeListOpensANoticeWithItsDateAndTime() throws Exception {
        // One notice is seeded with a twelve-digit stamp, and its detail URL points back at the
        // local server.
        server.notices.add(new JSONObject().put("ntcTitle", "Maintenance").put("", "202612150930")
                .put("detailUrl", "https://localhost:18443/notice/1"));
        // A reqIndex of 0 and a reqCnt of 15 ask for the first 15 rows. The same values are sent
        // as the query string (via FileUtils.toQueryString) and handed over as the Bundle.
        Bundle first = new Bundle();
        first.putString("reqIndex", "0");
        first.putString("reqCnt", "15");
        HandMainActivity screen = home();
        // The text after '&' in the page id names the server action the page is posted with.
        screen.postPage("S000008&QAction=app_notice", unnamed.FileUtils.toQueryString(first), first);

        ListView notices = shown(screen, R.id.list_notice);
        assertEquals(1, notices.getAdapter().getCount());
        View row = notices.getAdapter().getView(0, null, notices);
        // The row shows the stamp's first eight digits as a date split by slashes.
        assertEquals("2026/12/15", ((TextView) row.findViewById(R.id.text_noti_date)).getText().toString());

        // Clicking row 0 opens the notice in place; its last four digits, 0930, are shown as
        // 09:30.
        notices.performItemClick(row, 0, 0);
        assertEquals("09:30", ((TextView) shown(screen, R.id.text_noti_time)).getText().toString());
        assertEquals("Maintenance", ((TextView) screen.findViewById(R.id.text_noti_title)).getText().toString());
        assertEquals("2026/12/15", ((TextView) screen.findViewById(R.id.text_noti_date)).getText().toString());
    }

    @Test
    public void faqListOpensTheAnswerOfTheQuestionOpened() throws Exception {
        // Two questions of the same type are seeded, with their order numbers 1 and 2.
        server.faqs.add(new JSONObject().put("faqTp", "01").put("faqUid", "F1").put("faqOdr", "1")
                .put("question", "How do I sign in?").put("answer", "With your PIN."));
        server.faqs.add(new JSONObject().put("faqTp", "01").put("faqUid", "F2").put("faqOdr", "2")
                .put("question", "Where are my accounts kept?").put("answer", "On your USIM."));
        HandMainActivity screen = home();
        // faqTp is left empty in the query, and no Bundle is passed.
        screen.postPage("S000040&QAction=app_faq_list", "faqTp=&pageNum=1&pageSize=20", null);

        ExpandableListView faqs = shown(screen, R.id.list_faq);
        assertEquals(2, faqs.getExpandableListAdapter().getGroupCount());
        // Group 1 is the second question; its answer is awaited because the answer view may fill
        // only after the expansion.
        faqs.expandGroup(1);
        NumberKeypadTest.waitFor(() -> !faqAnswer(faqs).isEmpty());
        assertEquals("On your USIM.", faqAnswer(faqs));
        // The count is checked again to show that opening a question neither adds nor drops
        // groups.
        assertEquals(2, faqs.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void versionPageShowsTheInstalledVersionAndALicencePageItsText() throws Exception {
        HandMainActivity screen = home();
        screen.postPage("S000043", "", null);
        // The version page needs no arguments and its current-version text is expected to read
        // 1.0.
        assertEquals("1.0", ((TextView) shown(screen, R.id.text_ver_current)).getText().toString());

        // The licence page takes its address from the Bundle's url entry.
        screen.postPage("S000012", "", BundleFactory.of("url", "https://localhost:18443/license/1"));
        android.webkit.WebView text = shown(screen, R.id.web_view);
        // Robolectric's WebView shadow records the last URL passed to it instead of loading it, so
        // the check is only on the URL handed over.
        assertEquals("https://localhost:18443/license/1", Shadows.shadowOf(text).getLastLoadedUrl());
    }

    @Test
    public void authHistoryShowsEachAnsweredRequestWithItsPartnersLogo() throws Exception {
        java.util.List<JSONObject> history = new java.util.ArrayList<>();
        // The history row's resultCd is 01, which the row is expected to show as the refuse text.
        history.add(new JSONObject().put("useDttm", "202612141805").put("ptrSvcNm", "Parcel Shop")
                .put("ptrListImgUrl", "https://localhost:18443/img/parcel.png").put("resultCd", "01").put("ptrCstStrgYn", "Y"));
        // History is kept per phone number, under the number the simulated phone reports.
        server.authHistory.put(Phone.NUMBER, history);
        java.io.ByteArrayOutputStream logo = new java.io.ByteArrayOutputStream();
        // A real 12 by 8 PNG is encoded so the app's image loader has a bitmap to decode; it is
        // served under the same path as the seeded logo URL.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(12, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", logo);
        server.images.put("/img/parcel.png", logo.toByteArray());
        HandMainActivity screen = home();
        screen.postPage("S000041&QAction=ptr_authList", "reqIndex=0&reqCnt=20", null);

        ListView list = shown(screen, R.id.list_history);
        // Rows arrive after the server replies, so the adapter count is polled.
        assertTrue(NumberKeypadTest.waitFor(() -> list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Parcel Shop", ((TextView) row.findViewById(R.id.text_company)).getText().toString());
        // The history date uses dots, unlike the slashes of the notice list.
        assertEquals("2026.12.14", ((TextView) row.findViewById(R.id.text_date)).getText().toString());
        assertEquals("18:05", ((TextView) row.findViewById(R.id.text_time)).getText().toString());
        assertEquals(screen.getString(R.string.refuse), ((TextView) row.findViewById(R.id.text_status)).getText().toString());

        // The logo loads into the row the list actually shows, so the attached child is read
        // rather than a copy built from the adapter.
        android.widget.ImageView shownLogo = list.getChildAt(0).findViewById(R.id.img_logo);
        NumberKeypadTest.waitFor(() -> shownLogo.getDrawable() != null);
        assertTrue(shownLogo.getDrawable() instanceof BitmapDrawable);

        // back on the page from another one, it asks for its first rows again and shows each entry once
        int asked = server.requests.size();
        // Opening the settings page and pressing back brings the history page back, which should
        // ask the server again.
        screen.postPage("S000032", "", null);
        screen.onBackPressed();
        // The wait needs both a new request and rows, since the refreshed rows arrive after the
        // request.
        assertTrue(NumberKeypadTest.waitFor(() -> server.requests.size() > asked && list.getAdapter().getCount() > 0));
        // The first request recorded after going back must be the history list itself.
        assertEquals("ptr_authList", server.requests.get(asked).action);
        // One row for one seeded entry shows that the refetched rows replaced the old ones instead
        // of being appended.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void fingerprintSettingIsHiddenOnAPhoneWithoutAFingerprint() throws Exception {
        HandMainActivity screen = home();
        screen.postPage("S000032", "", null);
        // The change-PIN item proves the settings page is laid out before the fingerprint row's
        // visibility is read.
        shown(screen, R.id.layout_menu_change_pin);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_menu_use_fp).getVisibility());
    }

    @Test
    public void backupMailGoesToTheChosenAccountAndATypedAddressMustBeWhole() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // One phone account is added, and the email list shows two rows; row 1 is then used as the
        // entry for typing an address.
        Shadows.shadowOf(accounts).addAccount(new Account("kim@example.com", "com.google"));
        HandMainActivity screen = home();
        Bundle args = new Bundle();
        args.putString("type", "BU");
        screen.postPage("S000071", "", args);

        ListView emails = shown(screen, R.id.list_email);
        assertEquals(2, emails.getAdapter().getCount());
        emails.performItemClick(emails.getChildAt(1), 1, 1);
        ((EditText) screen.findViewById(R.id.edit_id)).setText("lee");
        screen.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("\uc774\uba54\uc77c\uc744 \uc815\ud655\ud558\uac8c \uc785\ub825\ud574\uc918\uc694", NumberKeypadTest.alertText());

        // Choosing row 0, the phone account, and sending succeeds, and the page shows the chosen
        // address with the backup notice.
        emails.performItemClick(emails.getChildAt(0), 0, 0);
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("kim@example.com", ((TextView) shown(screen, R.id.text_email)).getText().toString());
        assertEquals(screen.getString(R.string.after_auth_bu), ((TextView) screen.findViewById(R.id.text_auth_info)).getText().toString());
    }

    @Test
    public void restoreMailChangeKeepsTheChosenAccountAndGoesToThePartnerList() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(accounts).addAccount(new Account("kim@gmail.com", "com.google"));
        HandMainActivity screen = home();
        screen.postPage("S000081", "", null);

        ViewGroup choices = shown(screen, R.id.account_listview);
        // Waits for at least two choices, then the exact count is checked, so a late extra child
        // would fail the test.
        NumberKeypadTest.waitFor(() -> choices.getChildCount() >= 2);
        assertEquals(2, choices.getChildCount());
        choices.getChildAt(1).performClick();
        // The typed-address choice with an empty field is refused with the custom-input alert.
        screen.findViewById(R.id.change_btn).performClick();
        assertEquals(screen.getString(R.string.alert_email_custom_input_check), NumberKeypadTest.alertText());
        choices.getChildAt(0).performClick();
        screen.findViewById(R.id.change_btn).performClick();
        // After the phone account is chosen, the partner list page follows and the key is kept
        // both on the server and in the app's preferences.
        assertTrue(shows(screen, qw.class));
        assertEquals("kim@gmail.com", server.restoreKeys.get(Phone.NUMBER));
        assertEquals("kim@gmail.com", PreferenceStore.instance.getString("pref_restore_key", null));
    }

    @Test
    public void cardTestPageRunsItsCardCommandsAndReportsTheRegistration() throws Exception {
        HandMainActivity screen = home();
        // The card test page (S000000) runs its card commands when btn1 is clicked and logs each
        // result under the CardTest tag.
        screen.postPage("S000000", "", null);
        shown(screen, R.id.btn1).performClick();
        NumberKeypadTest.waitFor(() -> !ShadowLog.getLogsForTag("CardTest").isEmpty());
        java.util.List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("CardTest");
        // Only the last logged entry is checked, after the wait has seen at least one.
        assertEquals("command 0: result 0, 0100", logged.get(logged.size() - 1).msg);

        // btn10 leads on to a page that has a start button.
        screen.findViewById(R.id.btn10).performClick();
        shown(screen, R.id.start_btn);
    }

    /** A partner's sign-in request (tid) waiting on the server, and its page opened on home with the request's data. */
    private HandMainActivity signInRequestPage(String page, String tid, Bundle request) throws Exception {
        // The server holds a pending request for this phone with the same tid, so answers from the
        // page can be matched to it.
        server.authRequests.add(new JSONObject().put("phone", Phone.NUMBER).put("tid", tid).put("reqAct", "02")
                .put("ptrSvcNm", "Partner Mall").put("ptrSvcSn", "P1"));
        HandMainActivity screen = home();
        // The caller's Bundle may already hold a partner key or slot list; the request's own
        // fields are added to it.
        request.putString("tid", tid);
        request.putString("ptrSvcNm", "Partner Mall");
        request.putString("ptrSvcSn", "P1");
        request.putString("authNo", "4821");
        request.putString("vaildTime", "180");
        // The page is posted with an empty query, so it is built from the Bundle alone.
        screen.postPage(page, "", request);
        return screen;
    }

    @Test
    public void partnerSignInRequestIsShownAndItsRefusalGoesToTheServer() throws Exception {
        // An empty Bundle gives a request with no partner key, which is enough for a refusal.
        HandMainActivity screen = signInRequestPage("S000022", "T-500", new Bundle());

        assertEquals("Partner Mall", ((TextView) shown(screen, R.id.partner_name)).getText().toString());
        assertEquals("4821", ((TextView) screen.findViewById(R.id.auth_number)).getText().toString());
        // Back is blocked on this page and only answered with a toast.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.no_back_pressed), ShadowToast.getTextOfLatestToast());
        int asked = server.requests.size();
        // Approving before any PIN is typed sends nothing, so the request count stays the same.
        screen.findViewById(R.id.login_approval_btn).performClick();
        assertEquals(asked, server.requests.size());

        // The PIN field asks the number keypad for the PIN and shows it masked once the keypad hands it back.
        typePin(screen, R.id.pin, "135246");
        // Six digits come back from the keypad and are shown as six asterisks.
        assertEquals("******", ((TextView) screen.findViewById(R.id.pin)).getText().toString());

        // Refusal asks for confirmation first, and its positive button sends the refusal.
        screen.findViewById(R.id.login_refusal).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(NumberKeypadTest.waitFor(screen::isFinishing));
        assertEquals(screen.getString(R.string.login_refusal_msg), ShadowToast.getTextOfLatestToast());
        // The last request carries reqAct 07, and the server records the answer with resultCd 01.
        assertEquals("07", server.requests.get(server.requests.size() - 1).params.get("reqAct"));
        assertEquals("01", server.authHistory.get(Phone.NUMBER).get(0).getString("resultCd"));
    }

    @Test
    public void partnerSignInIsApprovedWithTheLoginSignedOnTheCard() throws Exception {
        // The simulated USIM's PIN is set to the value the test types, so verification on the card
        // passes.
        Phone.usim.pin = "135246";
        Bundle partnerKey = new Bundle();
        // The partner's public key goes with the request so the app can encrypt the login for that
        // partner.
        partnerKey.putString("ptrSvcPublickey", CardCommandsTest.partnerKey(CardCommandsTest.newPartner()));
        HandMainActivity screen = signInRequestPage("S000022", "T-501", partnerKey);

        ((EditText) shown(screen, R.id.id)).setText("kim01");
        // The password comes back from the qwerty keypad in the field's mode.
        typeOnQwerty(screen, R.id.password, 25, "secret");
        typePin(screen, R.id.pin, "135246");
        screen.findViewById(R.id.login_approval_btn).performClick();

        // An approval with a login goes out as auth_login, and the server records resultCd 00.
        assertEquals("auth_login", approvalSent(screen).action);
        assertEquals("00", server.authHistory.get(Phone.NUMBER).get(0).getString("resultCd"));
    }

    /** Waits for the sign-in page to end with the approval toast, and returns the approval (reqAct 08) the app sent. */
    private AppServer.Request approvalSent(HandMainActivity screen) throws InterruptedException {
        // The page finishes once the approval has been answered, and the approval toast is the
        // latest one.
        assertTrue(NumberKeypadTest.waitFor(screen::isFinishing));
        assertEquals(screen.getString(R.string.login_approval_msg), ShadowToast.getTextOfLatestToast());
        AppServer.Request approval = server.requests.get(server.requests.size() - 1);
        // The approval is the last request the server recorded and carries reqAct 08.
        assertEquals("08", approval.params.get("reqAct"));
        return approval;
    }

    @Test
    public void automaticSignInOffersThePartnersLoginsAndApprovesWithTheOneChosen() throws Exception {
        Phone.usim.pin = "135246";
        // Two logins are written straight into the simulated card at slots 1 and 2; spId 1,2 names
        // both slots in the request.
        Phone.usim.ids.put(1, "kim01".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        Phone.usim.passwords.put(1, "secret1".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        Phone.usim.ids.put(2, "lee02".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        Phone.usim.passwords.put(2, "secret2".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        java.security.KeyPair partner = CardCommandsTest.newPartner();
        Bundle request = new Bundle();
        request.putString("ptrSvcPublickey", CardCommandsTest.partnerKey(partner));
        request.putString("spId", "1,2");
        HandMainActivity screen = signInRequestPage("S000019", "T-502", request);

        shown(screen, R.id.input_pin_layout);
        // After the PIN is verified, the app reads both logins from the card and offers them in an
        // AlertDialog list.
        typePin(screen, R.id.input_pin_layout, "135246");
        assertTrue(NumberKeypadTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ListView logins = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 0 is the login from slot 1, which shows that the list keeps the order of spId.
        assertEquals("kim01", ((TextView) logins.getAdapter().getView(0, null, logins).findViewById(R.id.list_item)).getText().toString());
        // Index 1 picks the slot 2 login.
        logins.performItemClick(logins.getAdapter().getView(1, null, logins), 1, 1);

        AppServer.Request approval = approvalSent(screen);
        assertEquals("T-502", approval.params.get("tid"));
        // Opening ptrAuthData with the partner's private key yields the chosen id and password
        // joined by a comma.
        assertEquals("lee02,secret2", CardCommandsTest.opened(partner, approval.params.get("ptrAuthData")));
    }

    @Test
    public void signInInputStoresTheLoginTypedOnTheCardThenGoesToThePartnerList() throws Exception {
        Phone.usim.pin = "135246";
        Bundle request = new Bundle();
        request.putString("ptrSvcPublickey", CardCommandsTest.partnerKey(CardCommandsTest.newPartner()));
        HandMainActivity screen = signInRequestPage("S000048", "T-503", request);

        ((EditText) shown(screen, R.id.edit_id)).setText("park03");
        typeOnQwerty(screen, R.id.edit_password, 25, "secret3");
        // The register button starts the number keypad at once, so digits are typed with no tap on
        // a field.
        screen.findViewById(R.id.btn_register_ptr).performClick();
        typeOnKeypad(screen, "135246");

        assertTrue(NumberKeypadTest.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(screen.getString(R.string.account_reg), NumberKeypadTest.alertText());
        // The first id stored on the card must be the one typed.
        assertEquals("park03", new String(Phone.usim.ids.values().iterator().next(), java.nio.charset.StandardCharsets.US_ASCII));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the registration alert leads to the partner list page.
        assertTrue(shows(screen, qw.class));
    }

    /** Waits until the card work the page asked for is done (the card manager runs it on its worker). */
    private static void cardWorkDone() throws Exception {
        // An empty task is submitted to the card manager's executor and its Future is awaited
        // through KtPathTest.onWorker. Work queued before it on that executor is taken as done
        // once this returns.
        KtPathTest.onWorker(() -> CardAppletManager.INSTANCE.executor.submit(() -> { }).get());
    }

    /** Taps the field and types digits on the number keypad it opens for its result, which hands them back to the page. */
    private static void typePin(HandMainActivity screen, int field, String digits) {
        // The field opens its keypad on a touch-up event, so one ACTION_UP at (1, 1) is dispatched
        // instead of a click.
        long now = SystemClock.uptimeMillis();
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        typeOnKeypad(screen, digits);
    }

    /** Types digits on the number keypad the page has just started for its result. */
    private static void typeOnKeypad(HandMainActivity screen, String digits) {
        // The keypad the page started for a result is taken from the shadow and built with that
        // very intent.
        ShadowActivity.IntentForResult pinPad = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        NumberKeypadActivity keypad = Robolectric.buildActivity(NumberKeypadActivity.class, pinPad.intent).setup().get();
        // A calling activity is set so the keypad's result has somewhere to go when it finishes.
        Shadows.shadowOf(keypad).setCallingActivity(screen.getComponentName());
        NumberKeypadTest.type(keypad, digits);
        // The keypad finishes on its own once the full number of digits has been typed.
        assertTrue(keypad.isFinishing());
        // The keypad's result code and intent are handed to the page's onActivityResult under the
        // request the page made.
        Shadows.shadowOf(screen).receiveResult(pinPad.intent, Shadows.shadowOf(keypad).getResultCode(), Shadows.shadowOf(keypad).getResultIntent());
    }

    /** Taps the field and answers the qwerty keypad it opens with text, as typed there, under the field's mode. */
    private static void typeOnQwerty(HandMainActivity screen, int field, int inputType, String text) throws Exception {
        long now = SystemClock.uptimeMillis();
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // No qwerty activity is built; a RESULT_OK answer is made as that keypad would return it.
        ShadowActivity.IntentForResult keypad = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // INPUT_TYPE carries the field's mode as given, and INPUT_TEXT carries the text prepared
        // by CardCommandsTest.typed for this app.
        Intent typed = new Intent().putExtra("INPUT_TYPE", inputType)
                .putExtra("INPUT_TEXT", CardCommandsTest.typed((CommonApplication) RuntimeEnvironment.getApplication(), text));
        Shadows.shadowOf(screen).receiveResult(keypad.intent, Activity.RESULT_OK, typed);
    }

    private static void typeGooglePassword(HandMainActivity screen, String password) throws Exception {
        // The Google password field is answered in mode 24, while the other password fields use
        // 25.
        typeOnQwerty(screen, R.id.email_pw_input_edit1, 24, password);
    }

    /** A phone account the account manager can check a password of. */
    private static void googleAccount(String name, String password) {
        AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(name, "com.google");
        // The authenticator for the type is registered so the shadow account manager can keep and
        // check the password set below.
        Shadows.shadowOf(manager).addAuthenticator("com.google");
        Shadows.shadowOf(manager).addAccount(account);
        manager.setPassword(account, password);
    }

    @Test
    public void typedRestoreMailIsConfirmedWithItsGooglePasswordBeforeItIsKept() throws Exception {
        // The account and its password let the page check the password that is typed later.
        googleAccount("lee@gmail.com", "pw-1234");
        HandMainActivity screen = home();
        screen.postPage("S000081", "", null);
        ViewGroup choices = shown(screen, R.id.account_listview);
        NumberKeypadTest.waitFor(() -> choices.getChildCount() >= 2);
        choices.getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.email_input_edit1)).setText("lee");
        screen.findViewById(R.id.change_btn).performClick();

        assertEquals("lee@gmail.com", ((TextView) shown(screen, R.id.unlock_email)).getText().toString());
        // Confirming with no password typed is refused with the password alert.
        screen.findViewById(R.id.unlock_btn).performClick();
        assertEquals(screen.getString(R.string.email_pw_input_edit), NumberKeypadTest.alertText());

        typeGooglePassword(screen, "pw-1234");
        screen.findViewById(R.id.unlock_btn).performClick();
        // With the right password the partner list follows, and the address is kept on the server
        // and in preferences.
        assertTrue(shows(screen, qw.class));
        assertEquals("lee@gmail.com", server.restoreKeys.get(Phone.NUMBER));
        assertEquals("lee@gmail.com", PreferenceStore.instance.getString("pref_restore_key", null));
    }

    @Test
    public void lockedPinIsUnlockedWithTheRestoreAccountsPasswordThenANewPinTypedTwice() throws Exception {
        googleAccount("lee@gmail.com", "pw-1234");
        HandMainActivity screen = home();
        // The restore key is stored after home has started and before the page is posted, so the
        // page reads it when it opens.
        PreferenceStore.instance.putString("pref_restore_key", "lee@gmail.com");
        screen.postPage("S000090", "", null);
        assertEquals("lee@gmail.com", ((TextView) shown(screen, R.id.email_address_input_edit)).getText().toString());

        // A wrong password is refused with an alert, and the page stays in place for a second try.
        typeGooglePassword(screen, "pw-0000");
        screen.findViewById(R.id.unlock_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.email_pw_input_edit), NumberKeypadTest.alertText());
        typeGooglePassword(screen, "pw-1234");
        screen.findViewById(R.id.unlock_btn).performClick();
        // The right password opens the PIN reset page.
        assertTrue(shows(screen, PinResetFragment.class));

        // the new PIN, typed twice on the keypad: two different entries are refused and cleared
        typePin(screen, R.id.pin_input_edit1, "802468");
        // The second entry differs by its last digit, so the pair is refused.
        typePin(screen, R.id.pin_input_edit2, "802469");
        assertEquals(screen.getString(R.string.pin_error), NumberKeypadTest.alertText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the alert is dismissed, the first PIN field is cleared for a new entry.
        assertEquals("", ((TextView) screen.findViewById(R.id.pin_input_edit1)).getText().toString());
        // the same one twice is set on the card, reported to the server, and the partner list follows
        typePin(screen, R.id.pin_input_edit1, "802468");
        typePin(screen, R.id.pin_input_edit2, "802468");
        assertTrue(shows(screen, qw.class));
        // The request just before the last one is app_apdu, which comes from setting the new PIN
        // on the card.
        assertEquals("app_apdu", server.requests.get(server.requests.size() - 2).action);
    }

    @Test
    public void restoreMailRegistrationConfirmsThePasswordThenShowsTheRegistration() throws Exception {
        googleAccount("lee@gmail.com", "pw-1234");
        HandMainActivity screen = home();
        Bundle chosen = new Bundle();
        chosen.putString("email_addr", "lee@gmail.com");
        // The chosen address comes in the Bundle under email_addr instead of being picked on the
        // page.
        screen.postPage("S000082", "", chosen);
        assertEquals("lee@gmail.com", ((TextView) shown(screen, R.id.unlock_email)).getText().toString());

        typeGooglePassword(screen, "pw-1234");
        screen.findViewById(R.id.unlock_btn).performClick();
        // After the password check, the page with the start button shows the finished
        // registration.
        shown(screen, R.id.start_btn);
        assertEquals("lee@gmail.com", server.restoreKeys.get(Phone.NUMBER));
    }

    @Test
    public void forgottenPinIsResetByDeletingTheLoginsThenANewPinIsAsked() throws Exception {
        HandMainActivity screen = home();
        screen.postPage("S000018", "", null);
        // The reset link asks for a dialog, which appears only after the logins are deleted.
        shown(screen, R.id.tv_reset).performClick();
        NumberKeypadTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.pin_verify_reg), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // This keypad is started without asking for a result, so the started activity is read
        // instead of the for-result queue.
        Intent keypad = Shadows.shadowOf(screen).getNextStartedActivity();
        // The keypad is opened in mode 8 for the new PIN.
        assertEquals(8, keypad.getIntExtra("INPUT_TYPE", 0));
    }

    @Test
    public void partnerAccountAddedOnItsPageIsStoredOnTheCardOnceAndOnlyOnce() throws Exception {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        Phone.usim.pin = "135246";
        HandMainActivity screen = home();
        // The user is signed in first, so the page's card work can use the PIN.
        NumberKeypadTest.signIn("135246");
        Bundle partner = new Bundle();
        partner.putString("ptrSvcNm", "Parcel Shop");
        partner.putString("ptrSvcSn", "P-7");
        partner.putString("ptrSvcPublickey", CardCommandsTest.partnerKey(CardCommandsTest.newPartner()));
        // loginIds lists the ids already stored for this partner, which the page checks new
        // entries against.
        partner.putStringArray("loginIds", new String[] {"kim01"});
        screen.postPage("S000039", "", partner);

        EditText id = shown(screen, R.id.edit_id);
        id.setText("kim01");
        long now = SystemClock.uptimeMillis();
        // The password field is answered directly with a qwerty result in mode 25.
        screen.findViewById(R.id.edit_password).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult keypad = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Shadows.shadowOf(screen).receiveResult(keypad.intent, Activity.RESULT_OK, new Intent()
                .putExtra("INPUT_TYPE", 25).putExtra("INPUT_TEXT", CardCommandsTest.typed(app, "secret")));
        // Despite its id, this button adds the account on this page; an id that is already listed
        // is refused with a toast, checked as written.
        screen.findViewById(R.id.btn_ptr_del).performClick();
        assertEquals("\uc774\ubbf8 \ucd94\uac00\ub41c ID \uc785\ub2c8\ub2e4.", ShadowToast.getTextOfLatestToast());

        id.setText("lee02");
        // A new id goes to the card; the wait on the worker comes before the toast and home are
        // checked.
        screen.findViewById(R.id.btn_ptr_del).performClick();
        cardWorkDone();
        assertTrue(NumberKeypadTest.waitFor(() -> screen.getString(R.string.account_reg).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shows(screen, unnamed.HomeFragment.class));
        Bundle get = new Bundle();
        get.putString("strPin", app.language);
        get.putString("spId", "1");
        // Reading slot 1 back shows the new login reached the card; the Bundle carries
        // app.language under strPin as the call is made here.
        Message read = KtPathTest.onWorker(() -> app.mainService.runOperation(app, "getPtrLoginInfo", get, null,
                CardAppletManager.FLAG_BLOCKING));
        assertEquals("lee02", ((String[]) read.obj)[0]);
    }

    @Test
    public void partnerServiceDeletedOnItsPageLeavesNoLoginOnTheCard() throws Exception {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        HandMainActivity screen = home();
        // A login is first stored at slot 1 through KtPathTest's helper.
        assertEquals("kim01", KtPathTest.storeAndReadPartnerLogin());
        NumberKeypadTest.signIn("135246");
        Bundle service = new Bundle();
        service.putString("ptrSvcNm", "Parcel Shop");
        service.putString("ptrSvcSn", "P-1");
        service.putString("ptrSvcPublickey", CardCommandsTest.partnerKey(CardCommandsTest.newPartner()));
        service.putString("spId", "1");
        screen.postPage("S000033", "", service);

        Bundle get = new Bundle();
        get.putString("strPin", app.language);
        get.putString("spId", "1");
        Message read = KtPathTest.onWorker(() -> app.mainService.runOperation(app, "getPtrLoginInfo", get, null,
                CardAppletManager.FLAG_BLOCKING));
        // arg1 0 means slot 1 still holds a login before the delete.
        assertEquals(0, read.arg1);
        shown(screen, R.id.btn_delete).performClick();
        cardWorkDone();
        assertTrue(NumberKeypadTest.waitFor(() -> screen.getString(R.string.account_delete).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shows(screen, unnamed.HomeFragment.class));
        read = KtPathTest.onWorker(() -> app.mainService.runOperation(app, "getPtrLoginInfo", get, null,
                CardAppletManager.FLAG_BLOCKING));
        // After the delete, reading slot 1 must fail with a non-zero arg1, and the message shows
        // what was read.
        assertTrue(String.valueOf(read.obj), read.arg1 != 0);
    }

    /** Home with the partner list asked for, the server holding this partner's service. */
    private HandMainActivity partnerList(JSONObject partner) throws Exception {
        // The partner is seeded before home opens, so the first list reply already holds it.
        server.partners.add(partner);
        HandMainActivity screen = home();
        Bundle list = new Bundle();
        list.putString("reqTp", "01");
        // reqTp 01 is sent both in the query and in the Bundle.
        screen.postPage("S000035&QAction=ptr_list", "reqTp=01", list);
        return screen;
    }

    @Test
    public void partnerWithTwoLoginsOffersBothOnItsPageAndShowsTheOneChosen() throws Exception {
        // the logins come under the key the app reads them with (blank in its code)
        HandMainActivity screen = partnerList(new JSONObject().put("ptrSvcSn", "P-7").put("ptrSvcNm", "Parcel Shop")
                .put("ptrCstRegYn", "Y").put("", "kim01,lee02"));
        ((ViewGroup) shown(screen, R.id.list_ptr)).getChildAt(0).performClick();

        // The id field of the partner's page is the one that offers the stored logins.
        EditText id = shown(screen, R.id.edit_id);
        long now = SystemClock.uptimeMillis();
        // Touching the id field opens a dialog listing both logins the server sent.
        id.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ListView logins = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, logins.getAdapter().getCount());
        // No row view is needed to pick; position 1 chooses the second login, which is then set in
        // the field.
        logins.performItemClick(null, 1, 1);
        assertEquals("lee02", id.getText().toString());
    }

    @Test
    public void restoreAsksForTheOldKeyThenForTheBackupOfTheIdTyped() throws Exception {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        // The backup seeded for this phone holds an old key and one data entry for slot 1; the
        // test uses them only as a reply.
        server.backups.put(Phone.NUMBER, new JSONObject().put("oldEncKey", "b2xk")
                .put("dataList", new org.json.JSONArray().put(new JSONObject().put("spId", "1").put("data", "ZGF0YQ=="))));
        HandMainActivity screen = home();
        screen.postPage("S000074", "", null);
        ((EditText) shown(screen, R.id.edit_id)).setText("kim01");
        long now = SystemClock.uptimeMillis();
        // The password is returned from a qwerty keypad in mode 25, as on the other pages.
        screen.findViewById(R.id.edit_pw).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult keypad = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Shadows.shadowOf(screen).receiveResult(keypad.intent, Activity.RESULT_OK, new Intent()
                .putExtra("INPUT_TYPE", 25).putExtra("INPUT_TEXT", CardCommandsTest.typed(app, "secret")));

        // Only requests made after the restore click are counted, because home's start records its
        // own.
        int asked = server.requests.size();
        screen.findViewById(R.id.btn_restore).performClick();
        assertTrue(NumberKeypadTest.waitFor(() -> server.requests.size() >= asked + 2));
        // The old key is asked for first, then the backup data for the typed id.
        assertEquals("app_oldEncKey", server.requests.get(asked).action);
        assertEquals("app_backupData", server.requests.get(asked + 1).action);
        assertEquals("kim01", server.requests.get(asked + 1).params.get("id"));
    }

    @Test
    public void partnerListOpensTheAddAccountPageOfAServiceWithoutOne() throws Exception {
        // ptrCstRegYn N marks a service with no login yet, so clicking its row opens the
        // add-account page.
        HandMainActivity screen = partnerList(new JSONObject().put("ptrSvcSn", "P-7").put("ptrSvcNm", "Parcel Shop")
                .put("ptrCstRegYn", "N").put("ptrCoOpYn", "Y"));

        TextView row = (TextView) ((ViewGroup) shown(screen, R.id.list_ptr)).getChildAt(0);
        assertEquals("Parcel Shop", row.getText().toString());
        row.performClick();
        // The partner name sits on the add-account page, so it is looked up from the root view of
        // that page's button and shown in parentheses.
        assertEquals("(Parcel Shop)", ((TextView) shown(screen, R.id.btn_ptr_del).getRootView()
                .findViewById(R.id.partner_name)).getText().toString());
    }
}
