/*
 * Implements one Binder object that plays one of two roles, chosen by the constructor used: a
 * server for the ISafeConnector interface backed by a SafeConnectorService, or a callback receiver
 * for IVerifyConnection backed by a client object. onTransact picks the role from mode. In server
 * mode, handleServiceTransact maps codes 1 to 10 to handlers that decrypt a request string with
 * CryptoUtil, check the caller, and call the card applet through the application's mainService or
 * remote APIs through ApiClient2, then write back an encrypted JSON string. Server handlers catch
 * their own exceptions, so a failure still produces a normal reply that carries an encrypted error
 * object. In callback mode, the transactions store a card service proxy and a Messenger on the
 * client and notify its listener.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.VeltaVio.safecon.SafeConnectorService;
import com.VeltaVio.safecon.common.CommonApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both roles share one onTransact. The final mode field set by the constructor picks the branch,
 * and target is cast there to the type that same constructor stored, so the mode and target pair
 * never changes for an object.
 */
public final class ServiceStub extends Binder implements IInterface {
    // 0: ISafeConnector stub backed by the service, 1: IVerifyConnection stub backed by the client
    public final int mode;
    /**
     * Holds the SafeConnectorService in mode 0 or the client in mode 1. It is typed Object, so
     * every use downcasts according to mode.
     */
    public final Object target;

    /**
     * Runs only when mode is 0. Returns true for each code it handles and otherwise defers to
     * Binder.onTransact, which returns false for codes it does not know.
     */
    private boolean handleServiceTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        SafeConnectorService service = (SafeConnectorService) this.target;

        // User call codes lie between FIRST_CALL_TRANSACTION (1) and LAST_CALL_TRANSACTION
        // (0xFFFFFF). For these, the parcel must start with the ISafeConnector token, and
        // enforceInterface throws SecurityException on a mismatch before any handler reads
        // arguments.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.VeltaVio.safecon.ISafeConnector");
        }

        // 1598968902 is IBinder.INTERFACE_TRANSACTION. Answering with the descriptor lets a client
        // ask which interface this binder implements, and because the code is outside the call
        // range, no token is enforced for it.
        if (code == 1598968902) {
            reply.writeString("com.VeltaVio.safecon.ISafeConnector");
            return true;
        }

        // Codes 1 to 3 delegate to the public helpers below, and codes 4 to 10 are handled inline.
        // Each handled code writes writeNoException followed by exactly one string, so the caller
        // reads the result the same way whether the handler succeeded or caught an error.
        switch (code) {
            case 1:
                // Codes 1 and 2 each read one encrypted request string and differ only in the flag
                // passed to getParcelInfo: true for code 1, false for code 2. That flag is
                // forwarded to reportAppVersion and verifyAuth.
                String parcelInfo = getParcelInfo(data.readString(), true);
                reply.writeNoException();
                reply.writeString(parcelInfo);
                return true;
            case 2:
                String saved = getParcelInfo(data.readString(), false);
                reply.writeNoException();
                reply.writeString(saved);
                return true;
            case 3:
                // Arguments are read in wire order: the encrypted request string first, then an
                // int that becomes a boolean, where any nonzero value is true.
                String saveResult = saveParcelInfo(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeString(saveResult);
                return true;
            case 4:
                String result;
                ResultHolder holder;
                // Code 4 stores caller-supplied logins straight into the applet. The decrypted
                // document's spid, id and password values fill three parallel arrays of equal
                // length, and index i of each array belongs to the same entry.
                String deviceData = data.readString();
                holder = new ResultHolder();

                try {
                    // The version report and the caller check run before anything is decrypted.
                    // Any exception from them reaches the catch below and becomes the encrypted
                    // failure reply.
                    service.helper.reportAppVersion(false);
                    SafeConnectorService.checkCallerAllowed(service);

                    String decrypted = CryptoUtil.decrypt(deviceData);

                    ArrayList<ParcelEntry> items = new ArrayList<ParcelEntry>();
                    ParcelDocument doc = new ParcelDocument();
                    doc.parseJson(decrypted);
                    // A null entry list is rejected with the "request is not valid" text. An empty
                    // list passes and sends zero-length arrays to the applet.
                    if (doc.entries == null) {
                        throw new Exception("요청이 유효하지 않습니다.");
                    }

                    String[] arr = new String[doc.entries.size()];
                    String[] arr2 = new String[doc.entries.size()];
                    String[] arr3 = new String[doc.entries.size()];
                    int idx = 0;

                    // entries is untyped, so each item is cast to ParcelEntry. idx advances once
                    // per item and therefore stays within the array size taken from the same list.
                    for (Object item : doc.entries) {
                        ParcelEntry entry = (ParcelEntry) item;
                        arr[idx] = entry.spid;
                        String id = entry.id;
                        String pwd = entry.password;

                        arr2[idx] = id;
                        arr3[idx] = pwd;
                        ParcelEntry newEntry = new ParcelEntry();
                        newEntry.spid = entry.spid;
                        items.add(newEntry);
                        idx++;
                    }

                    Context context = service;
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("parcelSpid", arr);
                    bundle.putStringArray("parcelId", arr2);
                    bundle.putStringArray("parcelPwd", arr3);
                    // runOperation with FLAG_BLOCKING returns the applet's reply Message. This
                    // code treats an arg1 of 0 as success and any other value as a save failure.
                    if (((CommonApplication) context.getApplicationContext()).mainService.runOperation(
                            context.getApplicationContext(), "setParcelLoginInfo", bundle, null,
                            CardAppletManager.FLAG_BLOCKING).arg1 != 0) {
                        throw new Exception("데이터를 저장하는데 실패하였습니다.");
                    }

                    // On success the reply is the ResultHolder JSON with success set, encrypted
                    // with the same CryptoUtil used to decrypt the request.
                    holder.success = true;
                    String json = holder.toJson();
                    String encrypted = CryptoUtil.encrypt(json);
                    result = encrypted;
                } catch (Exception e) {
                    // A null exception message falls back to the fixed "failed to save data" text.
                    // The holder is then marked failed and still encrypted, so the caller receives
                    // an encrypted JSON error instead of a Binder exception.
                    String message = e.getMessage();
                    String availableDataErrorMessage = "데이터를 저장하는데 실패하였습니다.";
                    if (message != null) {
                        availableDataErrorMessage = message;
                    }
                    holder.failed = true;
                    holder.errorMessage = availableDataErrorMessage;
                    String responseJson = holder.toJson();
                    result = CryptoUtil.encrypt(responseJson);
                }

                reply.writeNoException();
                reply.writeString(result);
                return true;
            case 5:
                // Code 5 deletes entries in two places, in order: first the applet through
                // delParcelLoginInfo with the spid list, then the server through ptr_svcDel. If
                // the applet step fails, the server call is never made.
                String deleteRequest = data.readString();
                String deleteResult;
                try {
                    service.helper.reportAppVersion(false);
                    SafeConnectorService.checkCallerAllowed(service);

                    String decrypted = CryptoUtil.decrypt(deleteRequest);
                    ParcelDocument doc = new ParcelDocument();
                    ArrayList<ParcelEntry> items2 = new ArrayList<ParcelEntry>();

                    ParcelDocument deleteDoc = new ParcelDocument();
                    deleteDoc.parseJson(decrypted);
                    if (deleteDoc.entries == null) {
                        throw new Exception("요청이 유효하지 않습니다.");
                    }

                    String[] spidArr = new String[deleteDoc.entries.size()];
                    int index = 0;

                    for (Object item : deleteDoc.entries) {
                        ParcelEntry entry = (ParcelEntry) item;
                        spidArr[index] = entry.spid;
                        ParcelEntry newEntry = new ParcelEntry();
                        newEntry.spid = entry.spid;

                        items2.add(newEntry);
                        index++;
                    }

                    // doc carries copies that have only spid set, so ids or passwords sent in the
                    // request are not passed on to ptr_svcDel.
                    doc.entries = items2;

                    Bundle bundle = new Bundle();
                    bundle.putStringArray("parcelSpid", spidArr);
                    if (((CommonApplication) service.getApplicationContext()).mainService.runOperation(
                            service.getApplicationContext(), "delParcelLoginInfo", bundle, null,
                            CardAppletManager.FLAG_BLOCKING).arg1 != 0) {
                        throw new Exception("데이터를 삭제하는데 실패하였습니다.");
                    }

                    String docJson = doc.toJson();
                    ApiClient2 helper = service.helper;
                    ServiceRequest request = new ServiceRequest(2);
                    request.setPayload(docJson);
                    // verifyVersionCode runs before each teachInternal call through
                    // defaultInstance, both here and in codes 7 to 9.
                    ApiClient2.verifyVersionCode(helper.context.getApplicationContext());
                    // A response of type ErrorResponse marks a failed remote call. Here the
                    // server's message is replaced by the fixed "failed to delete data" text.
                    if (((ConfigEntry) ApiClient2.defaultInstance.teachInternal("ptr_svcDel", request).response)
                            instanceof ErrorResponse) {
                        throw new Exception("데이터를 삭제하는데 실패하였습니다.");
                    }

                    // The success reply is built by hand with isError false, errorMsg null and
                    // isOk true. JSONObject.put with a null value removes the key, so errorMsg
                    // does not appear in the output.
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("isError", false);
                        payload.put("errorMsg", null);
                    } catch (JSONException ignored) {
                    }

                    try {
                        payload.put("isOk", true);
                    } catch (JSONException ignored) {
                    }

                    // The length check guards against an empty object. With isError and isOk set,
                    // the length is 2, so the JSON text is encrypted.
                    String applyResult = payload.length() == 0 ? null : payload.toString();
                    deleteResult = CryptoUtil.encrypt(applyResult);
                } catch (Exception e) {
                    // On failure, this handler replies with the ParcelDocument error form built
                    // from the message, the same shape used by saveParcelInfo and getParcelInfo,
                    // not the ResultHolder form used by code 4.
                    String deleteErrorMessage = "데이터를 삭제하는데 실패하였습니다.";
                    String message = e.getMessage();
                    deleteResult = CryptoUtil.encrypt(new ParcelDocument(
                            message == null ? deleteErrorMessage : message).toJson());
                }

                reply.writeNoException();
                reply.writeString(deleteResult);
                return true;
            case 6:
                // Code 6 asks the applet for its issued state. The Message obj is unboxed to int,
                // and only the value 1 counts as success. A null obj throws NullPointerException
                // and a non-Integer obj throws ClassCastException; both land in the catch with the
                // "failed to look up data" text.
                ResultHolder usimHolder = new ResultHolder();

                String usimJson;
                try {
                    service.helper.reportAppVersion(false);
                    SafeConnectorService.checkCallerAllowed(service);

                    int status = (Integer) ((CommonApplication) service.getApplicationContext()).mainService
                            .runOperation(service.getApplicationContext(), "getIssuedState", null, null,
                                    CardAppletManager.FLAG_BLOCKING).obj;
                    if (status == 1) {
                        usimHolder.success = true;
                    } else {
                        usimHolder.success = false;
                    }
                    usimJson = usimHolder.toJson();
                    usimJson = CryptoUtil.encrypt(usimJson);
                } catch (Exception e) {
                    String enterErrorMessage = "데이터를 조회하는데 실패하였습니다.";
                    String message = e.getMessage();
                    String enterErrorMessageValue = enterErrorMessage;
                    if (message != null) {
                        enterErrorMessageValue = message;
                    }

                    usimHolder.failed = true;
                    usimHolder.errorMessage = enterErrorMessageValue;
                    String enterJson = usimHolder.toJson();
                    usimJson = CryptoUtil.encrypt(enterJson);
                }

                reply.writeNoException();
                reply.writeString(usimJson);
                return true;
            case 7:
                // Code 7 queries ptr_regInfo with no request body. It reports isOk true only when
                // registeredYn equals "Y" exactly, so a null registeredYn gives false.
                String statusHeader;
                try {
                    service.helper.reportAppVersion(false);
                    SafeConnectorService.checkCallerAllowed(service);

                    ApiClient2 helper = service.helper;
                    ApiClient2.verifyVersionCode(helper.context.getApplicationContext());
                    ApiResult registerResponse = ApiClient2.defaultInstance.teachInternal("ptr_regInfo", null);
                    ConfigEntry registerResult = (ConfigEntry) registerResponse.response;
                    if (registerResult instanceof ErrorResponse) {
                        // On error the server's message from getErrorMessage is passed through. If
                        // that message is null, the catch falls back to the lookup-failure text.
                        throw new Exception(registerResponse.getErrorMessage());
                    }
                    boolean isOk = "Y".equals(((RegInfoResponse) registerResult).registeredYn);

                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("isError", false);
                        payload.put("errorMsg", null);
                    } catch (JSONException ignored) {
                    }

                    try {
                        payload.put("isOk", isOk);
                    } catch (JSONException ignored) {
                    }

                    String output = payload.length() == 0 ? null : payload.toString();
                    statusHeader = CryptoUtil.encrypt(output);
                } catch (Exception e) {
                    String registerErrorMessage = "데이터를 조회하는데 실패하였습니다.";
                    String message = e.getMessage();
                    if (message != null) {
                        registerErrorMessage = message;
                    }

                    // The error reply mirrors the success shape, with isError true, errorMsg set
                    // and isOk false, so the caller reads the same three keys either way.
                    JSONObject error = new JSONObject();
                    try {
                        error.put("isError", true);
                        error.put("errorMsg", registerErrorMessage);
                    } catch (JSONException ignored) {
                    }

                    try {
                        error.put("isOk", false);
                    } catch (JSONException ignored) {
                    }

                    String errOut = error.length() == 0 ? null : error.toString();
                    statusHeader = CryptoUtil.encrypt(errOut);
                }

                reply.writeNoException();
                reply.writeString(statusHeader);
                return true;
            case 8:
                // Code 8 asks the app_version API whether an update applies. The request value is
                // the signed form of the device id and app version joined by a comma; for example,
                // device id abc and version 1.2 give abc,1.2 before signing.
                String appVerAvailableErrorMessage = "데이터를 조회하는데 실패하였습니다.";
                String appVer;
                try {
                    service.helper.reportAppVersion(false);
                    SafeConnectorService.checkCallerAllowed(service);

                    ApiResult response;
                    try {
                        String info = DeviceInfo.getDeviceId(service.getApplicationContext());
                        String version = DeviceInfo.getAppVersion(service.getApplicationContext());
                        String payloadBody = Preconditions.sign(info + "," + version);
                        AppRequest request = new AppRequest(0);
                        request.value = payloadBody;
                        ApiClient2.verifyVersionCode(service.getApplicationContext());
                        response = ApiClient2.defaultInstance.teachInternal("app_version", request);
                    } catch (Exception e) {
                        throw new Exception("데이터를 조회하는데 실패하였습니다.");
                    }

                    ConfigEntry versionResult = (ConfigEntry) response.response;
                    if (versionResult instanceof ErrorResponse) {
                        throw new Exception(((ErrorResponse) versionResult).errorMsg);
                    }
                    // isOk reports whether statusYn is exactly "Y".
                    boolean isUpdate = "Y".equals(((AppVersionResponse) versionResult).statusYn);

                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("isError", false);
                        payload.put("errorMsg", null);
                    } catch (JSONException ignored) {
                    }

                    try {
                        payload.put("isOk", isUpdate);
                    } catch (JSONException ignored) {
                    }

                    String output = payload.length() == 0 ? null : payload.toString();
                    appVer = CryptoUtil.encrypt(output);
                } catch (Exception e) {
                    String authVerAvailableErrorTempMessage = appVerAvailableErrorMessage;
                    String message = e.getMessage();
                    // Here and in codes 9 and 10, an empty message also falls back to the default
                    // text. Codes 4 to 7 fall back only when the message is null.
                    if (!TextUtils.isEmpty(message)) {
                        authVerAvailableErrorTempMessage = message;
                    }

                    JSONObject error = new JSONObject();
                    try {
                        error.put("isError", true);
                        error.put("errorMsg", authVerAvailableErrorTempMessage);
                    } catch (JSONException ignored) {
                    }

                    try {
                        error.put("isOk", false);
                    } catch (JSONException ignored) {
                    }

                    String errOut = error.length() == 0 ? null : error.toString();
                    appVer = CryptoUtil.encrypt(errOut);
                }

                reply.writeNoException();
                reply.writeString(appVer);
                return true;
            case 9:
                // Code 9 runs a fixed sequence and stops at the first failing step. It fetches
                // registered spids from auth_reqRegSpId. If there are any, it reads their stored
                // logins from the applet, verifies them with verifyAuth and sends the verified
                // document to ptr_svcDel. In both branches it then reissues the applet with
                // initialIssue and reports app_svcUse with the value 02.
                ResultHolder svcHolder = new ResultHolder();

                String messageJson;
                try {
                    service.helper.reportAppVersion(false);
                    SafeConnectorService.checkCallerAllowed(service);

                    ApiClient2 helper = service.helper;
                    ApiClient2.verifyVersionCode(helper.context.getApplicationContext());
                    ApiClient2 api = ApiClient2.defaultInstance;
                    ApiResult serviceList = api.teachInternal("auth_reqRegSpId", null);
                    if (((ConfigEntry) serviceList.response) instanceof ErrorResponse) {
                        throw new Exception(serviceList.getErrorMessage());
                    }

                    CardAppletManager cardApplet = ((CommonApplication) service.getApplicationContext()).mainService;
                    SpIdListModel model = (SpIdListModel) serviceList.response;

                    // With zero spids, the applet read, the verification and the server delete are
                    // skipped, and only the reissue and the usage report run.
                    int size = model.spIdList.size();

                    if (size > 0) {
                        String[] spIdList = new String[size];

                        for (int i = 0; i < size; i++) {
                            // Each spIdList element is cast to String, so a non-String element
                            // throws ClassCastException and is caught as a failure.
                            spIdList[i] = (String) model.spIdList.get(i);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putStringArray("parcelSpid", spIdList);
                        // The applet receives the spids together with a fixed public key string.
                        // Its reply obj is read below as a String array and passed with the spids
                        // to verifyAuth.
                        bundle.putString("parcelPubKey",
                                "tS939oe3lGjsguUVl1IPkqg7QGwiCtbVNmSV2ZOThfiF8sVfASGykKb5R2Uk6ovfiiMl5hja++lhppEaimmBQdCpAzDzBLGQe8wB86kHNngpWptIfSKu7qyEpMRlqwFCctqNg79nwi0LtrHxedqPuDc/ZQaRBSm4rdWHc0e8zBc=");
                        Context applicationContext = service.getApplicationContext();
                        int option = CardAppletManager.FLAG_BLOCKING;
                        Message loginInfo = cardApplet.runOperation(applicationContext, "getParcelLoginInfo",
                                bundle, null, option);

                        if (loginInfo.arg1 != 0) {
                            throw new Exception("데이터를 조회하는데 실패하였습니다.");
                        }

                        String[] dataList = (String[]) loginInfo.obj;
                        // verifyAuth is called with false here, the same value that code 2
                        // forwards through getParcelInfo.
                        ApiResult execute = service.helper.verifyAuth(spIdList, dataList, false);
                        ConfigEntry verifyResult = (ConfigEntry) execute.response;
                        if (verifyResult instanceof ErrorResponse) {
                            throw new Exception(execute.getErrorMessage());
                        }
                        String jsonResult = verifyResult.toJson();

                        // The verified response is passed through ParcelDocument, so ptr_svcDel
                        // receives it in ParcelDocument JSON form.
                        ParcelDocument doc = new ParcelDocument();
                        doc.parseJson(jsonResult);
                        String docJson = doc.toJson();

                        ApiClient2 deleteHelper = service.helper;
                        ServiceRequest deleteRequestBody = new ServiceRequest(2);
                        deleteRequestBody.setPayload(docJson);
                        ApiClient2.verifyVersionCode(deleteHelper.context.getApplicationContext());
                        ApiClient2 deleteApi = ApiClient2.defaultInstance;
                        ApiResult docResult = deleteApi.teachInternal("ptr_svcDel", deleteRequestBody);
                        if (((ConfigEntry) docResult.response) instanceof ErrorResponse) {
                            throw new Exception(docResult.getErrorMessage());
                        }

                        // initialIssue is given the service itself as its context, while the
                        // earlier applet calls pass the application context.
                        if (((CommonApplication) service.getApplicationContext()).mainService.runOperation(
                                service, "initialIssue", null, null, option).arg1 != 0) {
                            throw new Exception("데이터를 조회하는데 실패하였습니다.");
                        }

                        ApiClient2 useHelper = service.helper;
                        AppRequest useRequest = new AppRequest(1);
                        useRequest.value = "02";
                        ApiClient2.verifyVersionCode(useHelper.context.getApplicationContext());
                        // deleteApi is the same defaultInstance as api, so the usage report goes
                        // to the same client as the other remote calls.
                        ApiResult execute2 = deleteApi.teachInternal("app_svcUse", useRequest);
                        if (((ConfigEntry) execute2.response) instanceof ErrorResponse) {
                            throw new Exception(execute2.getErrorMessage());
                        }

                        svcHolder.success = true;
                        messageJson = svcHolder.toJson();
                        messageJson = CryptoUtil.encrypt(messageJson);
                    } else {
                        // This is the no-spids branch: only the reissue and the usage report run,
                        // in the same order and with the same checks as the branch above.
                        if (((CommonApplication) service.getApplicationContext()).mainService.runOperation(
                                service, "initialIssue", null, null, CardAppletManager.FLAG_BLOCKING).arg1 != 0) {
                            throw new Exception("데이터를 조회하는데 실패하였습니다.");
                        }
                        ApiClient2 useHelper = service.helper;
                        AppRequest useRequest = new AppRequest(1);
                        useRequest.value = "02";
                        ApiClient2.verifyVersionCode(useHelper.context.getApplicationContext());
                        ApiResult execute2 = api.teachInternal("app_svcUse", useRequest);
                        if (((ConfigEntry) execute2.response) instanceof ErrorResponse) {
                            throw new Exception(execute2.getErrorMessage());
                        }
                        svcHolder.success = true;
                        messageJson = svcHolder.toJson();
                        messageJson = CryptoUtil.encrypt(messageJson);
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    // This handler's fallback text is "service termination request failed", used
                    // when the message is null or empty.
                    String svcErrorMessage = "서비스해지요청에 실패하였습니다.";
                    if (!TextUtils.isEmpty(message)) {
                        svcErrorMessage = message;
                    }
                    svcHolder.failed = true;
                    svcHolder.errorMessage = svcErrorMessage;
                    String responseJson = svcHolder.toJson();
                    messageJson = CryptoUtil.encrypt(responseJson);
                }

                reply.writeNoException();
                reply.writeString(messageJson);
                return true;
            case 10:
                // Code 10 performs only the applet reissue step of code 9, with no server calls,
                // and uses the same fallback error text as code 9.
                ResultHolder issueHolder = new ResultHolder();

                String issueJson;
                try {
                    service.helper.reportAppVersion(false);
                    SafeConnectorService.checkCallerAllowed(service);

                    if (((CommonApplication) service.getApplicationContext()).mainService.runOperation(
                            service, "initialIssue", null, null, CardAppletManager.FLAG_BLOCKING).arg1 != 0) {
                        throw new Exception("데이터를 조회하는데 실패하였습니다.");
                    }
                    issueHolder.success = true;
                    issueJson = CryptoUtil.encrypt(issueHolder.toJson());
                } catch (Exception e) {
                    String message = e.getMessage();
                    String issueErrorMessage = "서비스해지요청에 실패하였습니다.";
                    if (!TextUtils.isEmpty(message)) {
                        issueErrorMessage = message;
                    }
                    issueHolder.failed = true;
                    issueHolder.errorMessage = issueErrorMessage;
                    issueJson = CryptoUtil.encrypt(issueHolder.toJson());
                }

                reply.writeNoException();
                reply.writeString(issueJson);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Client-callback constructor: sets mode 1 and the IVerifyConnection descriptor, so onTransact
     * takes the client branch and queryLocalInterface with that descriptor returns this object.
     */
    public ServiceStub(KtServiceClient client) {
        super();
        this.mode = 1;
        this.target = client;
        this.attachInterface(this, "com.kt.ollehusimmanager.aidl.IVerifyConnection");
    }

    /**
     * Server constructor: sets mode 0 and the ISafeConnector descriptor, which matches the token
     * enforced in handleServiceTransact.
     */
    public ServiceStub(SafeConnectorService service) {
        super();
        this.mode = 0;
        this.target = service;
        this.attachInterface(this, "com.VeltaVio.safecon.ISafeConnector");

    }

    @Override
    public final IBinder asBinder() {
        return this;

    }

    /**
     * Saves logins whose spids are resolved by the server. requestSpIds receives the decrypted
     * text and must return at least one spid; otherwise the "data does not exist" text is
     * returned. Id, password and extra come from the request entries, and spid comes from the
     * resolved array at the same index. The three arrays go to setParcelLoginInfo, then
     * registerService receives a document of spid and extra pairs, and its result string is
     * encrypted and returned.
     */
    public String saveParcelInfo(String request, boolean flag) {
        String saveErrorMessage = "데이터를 저장하는데 실패하였습니다.";
        SafeConnectorService service = (SafeConnectorService) this.target;
        try {
            ApiClient2 helper = service.helper;
            int idx = 0;
            helper.reportAppVersion(false);
            SafeConnectorService.checkCallerAllowed(service);
            String decrypted = CryptoUtil.decrypt(request);
            ParcelDocument doc = new ParcelDocument();
            ArrayList<ParcelEntry> items = new ArrayList<ParcelEntry>();
            ParcelDocument requestDoc = new ParcelDocument();
            requestDoc.parseJson(decrypted);
            if (requestDoc.entries == null) {
                throw new Exception("요청이 유효하지 않습니다.");
            }

            int size = requestDoc.entries.size();
            // spIds is indexed together with the request entries, so it must hold at least as many
            // items as there are entries. With fewer, spIds[idx] throws
            // ArrayIndexOutOfBoundsException, and the catch returns that exception's message.
            String[] spIds = service.helper.requestSpIds(decrypted);
            if (spIds.length <= 0) {
                throw new Exception("데이터가 존재하지 않습니다.");
            }

            String[] ids = new String[size];
            String[] passwords = new String[size];
            String[] extras = new String[size];

            for (Object item : requestDoc.entries) {
                ParcelEntry entry = (ParcelEntry) item;
                ids[idx] = entry.id;
                passwords[idx] = entry.password;
                extras[idx] = entry.extra;
                ParcelEntry newEntry = new ParcelEntry();
                newEntry.spid = spIds[idx];
                newEntry.extra = extras[idx];
                items.add(newEntry);
                idx++;
            }

            doc.entries = items;

            Bundle bundle = new Bundle();
            // All three arrays go into the bundle in index order, and index i of each describes
            // one login.
            bundle.putStringArray("parcelSpid", spIds);
            bundle.putStringArray("parcelId", ids);
            bundle.putStringArray("parcelPwd", passwords);
            if (((CommonApplication) service.getApplicationContext()).mainService.runOperation(
                    service.getApplicationContext(), "setParcelLoginInfo", bundle, null,
                    CardAppletManager.FLAG_BLOCKING).arg1 != 0) {
                throw new Exception("데이터를 저장하는데 실패하였습니다.");
            }

            // The server registration happens only after the applet save succeeds, so a failed
            // applet write never registers the service.
            return CryptoUtil.encrypt(service.helper.registerService(doc));
        } catch (Exception e) {
            String str = saveErrorMessage;
            String message = e.getMessage();
            if (message != null) {
                str = message;
            }

            // Failure replies use the ParcelDocument error form built from the message, falling
            // back to the save-failure text when the message is null.
            return CryptoUtil.encrypt(new ParcelDocument(str).toJson());
        }
    }

    /**
     * Reads stored logins for the requested spids. It decrypts the request, collects each entry's
     * spid and fetches the matching login data from the applet using a fixed public key. It then
     * verifies that data through verifyAuth, splits each returned entry's raw field into id,
     * password and an optional extra, and encrypts the document. flag is forwarded to
     * reportAppVersion and verifyAuth.
     */
    public String getParcelInfo(String request, boolean flag) {
        SafeConnectorService service = (SafeConnectorService) this.target;
        try {
            service.helper.reportAppVersion(flag);
            SafeConnectorService.checkCallerAllowed(service);
            String decrypted = CryptoUtil.decrypt(request);
            ParcelDocument docJson = new ParcelDocument();
            docJson.parseJson(decrypted);
            if (docJson.entries == null) {
                throw new Exception("요청이 유효하지 않습니다.");
            }

            String[] spIds = new String[docJson.entries.size()];

            int idx = 0;
            for (Object item : docJson.entries) {
                spIds[idx] = ((ParcelEntry) item).spid;
                idx++;
            }

            // The applet is reached here through the application context of service.appService,
            // not through service's own application context as in the other handlers.
            CardAppletManager cardApplet = ((CommonApplication) service.appService.getApplicationContext()).mainService;
            Bundle bundle = new Bundle();
            bundle.putStringArray("parcelSpid", spIds);
            bundle.putString("parcelPubKey",
                    "tS939oe3lGjsguUVl1IPkqg7QGwiCtbVNmSV2ZOThfiF8sVfASGykKb5R2Uk6ovfiiMl5hja++lhppEaimmBQdCpAzDzBLGQe8wB86kHNngpWptIfSKu7qyEpMRlqwFCctqNg79nwi0LtrHxedqPuDc/ZQaRBSm4rdWHc0e8zBc=");
            Message loginInfo = cardApplet.runOperation(service.appService.getApplicationContext(),
                    "getParcelLoginInfo", bundle, null, CardAppletManager.FLAG_BLOCKING);
            // A nonzero arg1 from the applet is reported with the invalid-request text, not the
            // lookup-failure text.
            if (loginInfo.arg1 != 0) {
                throw new Exception("요청이 유효하지 않습니다.");
            }

            String[] id = (String[]) loginInfo.obj;
            String jsonResult = ((ConfigEntry) service.helper.verifyAuth(spIds, id, flag).response).toJson();

            ParcelDocument docJson2 = new ParcelDocument();
            docJson2.parseJson(jsonResult);

            // Each raw value is split on commas. For example, abc,pw1 gives id abc and password
            // pw1 and leaves extra untouched, while abc,pw1,x also sets extra to x; any parts
            // after the third are dropped. A raw value with no comma makes s[1] throw, and the
            // catch then returns the error document.
            ArrayList entries = docJson2.entries;
            for (int i = 0; i < entries.size(); i++) {
                // raw holds "id,password[,extra]"
                String splitData = ((ParcelEntry) entries.get(i)).raw;
                String[] s = splitData.split(",");
                String id2 = s[0];
                String password = s[1];

                ((ParcelEntry) entries.get(i)).id = id2;
                ((ParcelEntry) entries.get(i)).password = password;

                if (s.length >= 3) {
                    String extra = s[2];
                    ((ParcelEntry) entries.get(i)).extra = extra;
                }
            }

            String json2 = docJson2.toJson();
            return CryptoUtil.encrypt(json2);
        } catch (Exception e) {
            // This is the default lookup-failure text, used when the exception message is null.
            String str = "데이터를 조회하는데 실패하였습니다.";
            String message = e.getMessage();
            if (message != null) {
                str = message;
            }

            return CryptoUtil.encrypt(new ParcelDocument(str).toJson());

        }
    }

    /**
     * Every incoming transaction arrives here. Mode 0 goes to handleServiceTransact, and any other
     * mode goes to the client-callback branch.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (mode) {
            case 0:
                return handleServiceTransact(code, data, reply, flags);
            default:
                KtServiceClient client = (KtServiceClient) target;

                // Interface queries are answered with the IVerifyConnection descriptor before any
                // token check.
                if (code == 1598968902) {
                    reply.writeString("com.kt.ollehusimmanager.aidl.IVerifyConnection");
                    return true;
                }

                switch (code) {
                    case 1: {
                        // Code 1 reads two binders in order, the card service first and then a
                        // messenger target. It stores both on the client before calling
                        // onConnected, so the listener sees both fields already set.
                        data.enforceInterface("com.kt.ollehusimmanager.aidl.IVerifyConnection");

                        IBinder binder = data.readStrongBinder();
                        IBinder binder2 = data.readStrongBinder();

                        ICardService iCardService = null;
                        if (binder != null) {
                            // queryLocalInterface returns the in-process object when the binder
                            // lives in this process; otherwise an ICardService is built around the
                            // remote binder. A null binder leaves the service field null.
                            IInterface local = binder.queryLocalInterface("com.kt.ollehusimmanager.aidl.IUsimManager");
                            if (local != null && local instanceof ICardService) {
                                iCardService = (ICardService) local;
                            } else {
                                iCardService = new ICardService(binder);
                            }
                        }

                        client.service = iCardService;
                        client.serviceMessenger = new Messenger(binder2);
                        client.listener.onConnected();
                        break;
                    }
                    // Code 2 clears both stored references before calling onFailure, so the
                    // listener finds the client disconnected, and passes it the string read from
                    // the parcel.
                    case 2: {
                        data.enforceInterface("com.kt.ollehusimmanager.aidl.IVerifyConnection");

                        String tag = data.readString();

                        client.service = null;
                        client.serviceMessenger = null;
                        client.listener.onFailure(tag);
                        break;
                    }
                    // Code 3 reads the same two binders as code 1 plus a string. It stores the
                    // service and messenger as code 1 does, but then notifies onFailure with that
                    // string.
                    case 3: {
                        data.enforceInterface("com.kt.ollehusimmanager.aidl.IVerifyConnection");

                        IBinder binder = data.readStrongBinder();
                        IBinder binder2 = data.readStrongBinder();
                        String tag2 = data.readString();

                        ICardService iCardService = null;
                        if (binder != null) {
                            IInterface local = binder.queryLocalInterface("com.kt.ollehusimmanager.aidl.IUsimManager");
                            if (local != null && local instanceof ICardService) {
                                iCardService = (ICardService) local;
                            } else {
                                iCardService = new ICardService(binder);
                            }
                        }
                        Messenger serviceMessenger = new Messenger(binder2);

                        client.service = iCardService;
                        client.serviceMessenger = serviceMessenger;
                        client.listener.onFailure(tag2);
                        break;
                    }
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
                // The three client codes reply with only the no-exception header. Unknown codes
                // have already returned through Binder's default handling.
                reply.writeNoException();

                return true;
        }
    }
}
