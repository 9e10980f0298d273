/*
 * Handles connect and failure events from a card service for one of two owners, chosen by variant.
 * For variant 0 the owner is a CardIssuer, whose static session and fields hold the results. Any
 * other variant works for a DeviceIdentifierFetcher: it checks the service version, opens a
 * handle, reads identifiers by state and releases itself on every connect path. On failure, a code
 * is stored or reported; code 7010 for a fetcher resends a request through the client.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

public final class ServiceCallback extends BaseCardHandler {
    // 0: anyResult is a CardIssuer, otherwise a DeviceIdentifierFetcher
    public final int variant;
    public final Object anyResult;

    public ServiceCallback(int i, Object obj) {
        this.variant = i;
        this.anyResult = obj;
    }

    @Override
    public final void onFailure(String str) {
        int i = this.variant;
        switch (i) {
            case 0:
                CardIssuer cardIssuer = (CardIssuer) this.anyResult;
                // Every failure first sets the shared last result to -3, before the code is
                // examined.
                CardIssuer.lastResult = -3L;
                // These three codes become error -40 on the application; any other string is
                // stored as the device id.
                if (str.equals("-1") || str.equals("7010") || str.equals("7012")) {
                    cardIssuer.appContext.handleErrorCode(-40);
                    return;
                } else {
                    cardIssuer.appContext.deviceId = str;
                    return;
                }
            default:
                DeviceIdentifierFetcher deviceIdentifierFetcher = (DeviceIdentifierFetcher) this.anyResult;
                BaseClientBuilder.log("onServiceConnectFail : " + str);
                // 7000 and 7004 end without a report; the getClass call only dereferences the
                // callback.
                if ("7000".equals(str)) {
                    deviceIdentifierFetcher.callback.getClass();
                    return;
                }
                if ("7004".equals(str)) {
                    deviceIdentifierFetcher.callback.getClass();
                    return;
                }
                // Codes other than 7000, 7004 and 7010 go to the error reporter with the fetcher's
                // callback.
                if (!"7010".equals(str)) {
                    ErrorReporter.report(deviceIdentifierFetcher.callback, str);
                    return;
                }
                // For 7010, the phone number is sent to the client again as request 1537, after
                // the fetcher's handler is installed on the client.
                KtServiceClient ktServiceClient = deviceIdentifierFetcher.chip;
                String str2 = deviceIdentifierFetcher.phoneNumber;
                Handler handler = deviceIdentifierFetcher.handler;
                ktServiceClient.getClass();
                // The outcome stays 7008 if a runtime exception escapes, becomes 7004 when the
                // version is unsupported and 7005 on a remote exception. The handler then receives
                // it as message 300; for example, an unsupported version posts "7004".
                long j = 7008;
                try {
                    if (ktServiceClient.isVersionSupported()) {
                        ktServiceClient.handler = handler;
                        Bundle bundle = new Bundle();
                        bundle.putString("ctn", str2);
                        ktServiceClient.send(1537, bundle, ktServiceClient.responseCallback);
                        return;
                    }
                    j = 7004;
                } catch (RemoteException e) {
                    j = 7005;
                } catch (RuntimeException e2) {
                }
                handler.sendMessage(Message.obtain(null, 300, String.valueOf(j)));
                return;
        }
    }

    @Override
    public final void onConnected() {
        int i = this.variant;
        Object obj = this.anyResult;
        switch (i) {
            case 0:
                final CardIssuer cardIssuer = (CardIssuer) obj;
                StringBuilder sb = new StringBuilder();
                // A version result of 0 goes on to open a handle. 7004 asks for an update through
                // the current activity, and any other nonzero code is stored as lastResumeTime.
                long checkVersion = CardIssuer.session.checkVersion(sb);
                if (checkVersion != 0) {
                    if (checkVersion != 7004) {
                        cardIssuer.appContext.lastResumeTime = checkVersion;
                        return;
                    }
                    CommonApplication commonApplication = cardIssuer.appContext;
                    CommonActivity commonActivity = commonApplication.currentActivity;
                    if (commonActivity != null) {
                        // Each dialog button gets an UpdateDialogListener on this callback: tag 0
                        // for confirm and tag 1 for cancel.
                        commonActivity.showDialog("올레 유심관리자 업데이트 버전이 있습니다.\n KT USIM을 사용하기 위해 앱을 업데이트 합니다.", "확인", new UpdateDialogListener(this, 0), "취소", new UpdateDialogListener(this, 1));
                        return;
                    } else {
                        // With no current activity no dialog can be shown, so 7004 is only stored.
                        commonApplication.lastResumeTime = checkVersion;
                        return;
                    }
                }
                cardIssuer.appContext.lastResumeTime = checkVersion;
                // The handle result defaults to 7005, which stays if getHandle throws. A missing
                // service gives 7007; otherwise the service's return value goes into the static
                // lastResult.
                long j = 7005;
                KtServiceClient ktServiceClient = CardIssuer.session;
                byte[] bArr = CardIssuer.sessionKey;
                int[] iArr = CardIssuer.outLength;
                ktServiceClient.getClass();
                try {
                    ICardService cardApi = ktServiceClient.service;
                    if (cardApi == null) {
                        j = 7007;
                    } else {
                        j = cardApi.getHandle(bArr, iArr);
                    }
                } catch (Exception unused) {
                }
                CardIssuer.lastResult = j;
                return;
            default:
                StringBuilder sb2 = new StringBuilder();
                DeviceIdentifierFetcher deviceIdentifierFetcher = (DeviceIdentifierFetcher) obj;
                KtServiceClient ktServiceClient2 = deviceIdentifierFetcher.chip;
                long checkVersion2 = ktServiceClient2.checkVersion(sb2);
                BaseClientBuilder.log("onServiceConnected > UFIN_GetVersion : " + checkVersion2);
                // A nonzero version ends the attempt: 7004 is not reported, any other code goes to
                // the error reporter, and the fetcher is released in both cases.
                if (checkVersion2 != 0) {
                    if (checkVersion2 == 7004) {
                        deviceIdentifierFetcher.callback.getClass();
                        deviceIdentifierFetcher.release();
                        return;
                    } else {
                        String valueOf = String.valueOf(checkVersion2);
                        ErrorReporter.report(deviceIdentifierFetcher.callback, valueOf);
                        deviceIdentifierFetcher.release();
                        return;
                    }
                }
                byte[] bArr2 = deviceIdentifierFetcher.buffer;
                int[] iArr2 = deviceIdentifierFetcher.result;
                ktServiceClient2.getClass();
                // The defaults match the card issuer path: 7005 when getHandle throws and 7007
                // when there is no service.
                long j2 = 7005;
                try {
                    ICardService cardApi2 = ktServiceClient2.service;
                    if (cardApi2 == null) {
                        j2 = 7007;
                    } else {
                        j2 = cardApi2.getHandle(bArr2, iArr2);
                    }
                } catch (Exception unused2) {
                }
                BaseClientBuilder.log("onServiceConnected > UFIN_GetHandle : ".concat(String.valueOf(j2)));
                // Any nonzero handle code is reported and ends the attempt.
                if (j2 != 0) {
                    String valueOf2 = String.valueOf(j2);
                    ErrorReporter.report(deviceIdentifierFetcher.callback, valueOf2);
                    deviceIdentifierFetcher.release();
                    return;
                }
                // State selects what is read: 1 reads the IMEI, 2 the ICCID and 3 both. onSuccess
                // fires only when the values needed are non-empty; otherwise nothing is reported.
                int i3 = deviceIdentifierFetcher.state;
                if (i3 != 1) {
                    if (i3 != 2) {
                        if (i3 == 3) {
                            String readImei = deviceIdentifierFetcher.readImei();
                            String readIccid = deviceIdentifierFetcher.readIccid();
                            if (!TextUtils.isEmpty(readImei) && !TextUtils.isEmpty(readIccid)) {
                                BaseClientBuilder.log("onSuccess | imei : " + readImei + ", iccid : " + readIccid);
                                // State 3 passes only the ICCID to onSuccess; the IMEI is only
                                // logged.
                                deviceIdentifierFetcher.callback.onSuccess(readIccid);
                            }
                        }
                    } else {
                        String readIccid2 = deviceIdentifierFetcher.readIccid();
                        if (!TextUtils.isEmpty(readIccid2)) {
                            BaseClientBuilder.log("onSuccess | imei : , iccid : " + readIccid2);
                            deviceIdentifierFetcher.callback.onSuccess(readIccid2);
                        }
                    }
                } else {
                    String readImei2 = deviceIdentifierFetcher.readImei();
                    if (!TextUtils.isEmpty(readImei2)) {
                        BaseClientBuilder.log("onSuccess | imei : " + readImei2 + ", iccid : ");
                        // With state 1, the callback receives an empty string even though an IMEI
                        // was read.
                        deviceIdentifierFetcher.callback.onSuccess("");
                    }
                }
                // The fetcher is released here even when no value was found or the state matched
                // none of 1 to 3.
                deviceIdentifierFetcher.release();
                return;
        }
    }
}
