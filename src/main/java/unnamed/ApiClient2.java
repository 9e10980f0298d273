/*
 * Sends the app's authentication and service-registration requests to a server, and reads locally
 * stored flag overrides. Each request method builds a typed payload and calls verifyVersionCode so
 * that defaultInstance has a context. It then goes through teachInternal into sendRequest, which
 * wraps a header from createRequestInfo and the payload in JSON, posts it and checks the result
 * code. Requests share a cert value held by PageRouter.INSTANCE: sendRequest stores any cert the
 * server returns, and createRequestInfo and reportAppVersion read it. The mode field picks the
 * loader variant in createLoader, and the parsed overrides file is kept in OverridesCache once a
 * read completes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.StrictMode;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.VeltaVio.safecon.common.CommonApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient2 implements ContextProvider, Provider2 {
    /**
     * Selects the loader variant in createLoader: 3 and 4 each get their own, and every other
     * value shares a third; the context-only constructor sets 8.
     */
    public final int mode;

    /**
     * Set by the constructors or, for the shared defaultInstance, lazily by verifyVersionCode; the
     * request methods dereference it, so it must be set before they run.
     */
    public Context context;
    /** As a Play services API connection: its client (DispatchTask kinds 9 and 10). */
    public ServiceClient client;

    /**
     * Shared instance that every request method sends through; it starts without a context, so
     * callers run verifyVersionCode first.
     */
    public static final ApiClient2 defaultInstance = new ApiClient2(0);

    public static final ApiClient2 secondaryInstance = new ApiClient2(1);

    public ApiClient2(int mode) {
        this.mode = mode;
    }

    /** Asks the API client for its remote service with the scopes it needs. */
    public void start() {
        // Does nothing when no client is attached or when it is already connected.
        if (client != null && !client.isConnected()) {
            client.getRemoteServiceAsync(null, client.getScopes());
        }
    }

    /**
     * Fills in defaultInstance's context only while it is still null, so a later context never
     * replaces the first one; no version code is read here.
     */
    public static final void verifyVersionCode(Context context) {
        ApiClient2 holder = defaultInstance;
        if (holder.context == null) {
            holder.context = context;
        }
    }

    /**
     * Returns the process-wide overrides outcome; once it is cached, later calls get the same
     * result even if this instance's context differs.
     */
    @Override
    public Object loadHermeticOverrides() {
        return getContextLoader(this.context);
    }


    public ApiClient2(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Keeps only the application context, so a passed Activity is not retained; both the argument
     * and its application context must be non-null.
     */
    public ApiClient2(Context context) {
        this.mode = 8;
        Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.context = applicationContext;
    }


    /**
     * The arguments are reversed relative to PackageManager: the flags come first and the package
     * name second.
     */
    public PackageInfo getPackageInfo2(int i, String str) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(str, i);
    }

    /**
     * Requests the list of sp ids for a site code and copies them into a String array; an error
     * reply becomes an exception carrying its message.
     */
    public String[] requestSpIds(String telCode) throws Exception {
        IdListRequest request = new IdListRequest(0);
        request.setSiteId(telCode);
        verifyVersionCode(this.context.getApplicationContext());
        // Sends through defaultInstance, not this, so the request header is built from the shared
        // instance's context.
        ApiResult r = ApiClient2.defaultInstance.teachInternal("auth_reqSpId", request);
        ConfigEntry localApiResponse = (ConfigEntry) r.response;
        if (localApiResponse instanceof ErrorResponse) {
            throw new Exception(r.getErrorMessage());
        }
        SpIdListModel listResponse = (SpIdListModel) localApiResponse;
        String[] ids = new String[listResponse.spIdList.size()];
        int size = listResponse.spIdList.size();
        for (int i = 0; i < size; i++) {
            ids[i] = (String) listResponse.spIdList.get(i);
        }
        return ids;
    }

    /**
     * Runs two independent steps. It first asks for phone-state access when neither an API URL nor
     * a device id is known yet. Then, only when online and while no cert has been stored, it
     * reports a signed device string to the app_version endpoint of the usaf service.
     */
    public void reportAppVersion(boolean isOffline) {
        CommonApplication app = (CommonApplication)this.context.getApplicationContext();
        if (TextUtils.isEmpty((CharSequence)app.apiUrl) && TextUtils.isEmpty(Preconditions.getDeviceId(this.context)))
            Preconditions.requestPhoneState(new TaggedDelegate(6, this), this.context);
        if (!isOffline && TextUtils.isEmpty(PageRouter.INSTANCE.certValue)) {
            // Signs the comma-joined device id and app signature; for example, id ABC and
            // signature XYZ are signed as "ABC,XYZ".
            String payload = Preconditions.sign(DeviceInfo.getDeviceId(this.context) + "," + AppInfo.getAppSignature(this.context));
            AppRequest params = new AppRequest(0);
            params.value = payload;
            verifyVersionCode(this.context);
            ApiClient2 client = defaultInstance;
            // Any failure of the send is swallowed, so this method never tells the caller whether
            // the version was accepted.
            try {
                client.sendRequest("usaf", "app_version", params);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decides whether the app calling through Binder is an instant app. A call from this app's own
     * uid is answered by Preconditions.isInstantApp. Otherwise, from Oreo on, the caller's uid is
     * mapped to a package name and PackageManager is asked; an unknown uid or an older platform
     * gives false.
     */
    public boolean isInstantApp2() {
        Context context = this.context;
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return Preconditions.isInstantApp(context);
        }
        if (ConfigEntry.isAndroidOreoOrLater()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    /**
     * Builds the header sent with every request: carrier, OS release, version code, API URL, the
     * two uids from LocaleHolder, the stored cert (an empty string when none) and the endpoint
     * path passed as authAlias. The A and G values are fixed for every request.
     */
    public RequestInfo createRequestInfo(String authAlias) {
        CommonApplication app = (CommonApplication)this.context.getApplicationContext();
        String cert = PageRouter.INSTANCE.certValue;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.make = DeviceInfo.getCarrier(this.context);
        requestInfo.taskCallbacks = "A";
        requestInfo.cacheLoadingOrLoadedUris = Build.VERSION.RELEASE;
        requestInfo.fail = "G";
        requestInfo.cacheLoadingLocks = ""+DeviceInfo.getVersionCode(this.context);
        requestInfo.loadingUriForView = app.apiUrl;
        requestInfo.cacheInProcess = LocaleHolder.appUid;
        requestInfo.textErrorOccuredResId = LocaleHolder.authSvcUid;
        if (cert == null) {
            cert = "";
        }
        requestInfo.imageLoadingTitle = cert;
        requestInfo.subscribedListeners = authAlias;
        return requestInfo;
    }

    /**
     * Sends key/value pairs for verification. With useBack it sends a back-verification request
     * (auth_vrifyBack) that also carries the signed device identity; otherwise it sends a plain
     * list (auth_vrify). Failures come back inside the ApiResult rather than as exceptions,
     * because teachInternal converts them.
     */
    public ApiResult verifyAuth(String[] keys, String[] values, boolean useBack) {
        ArrayList<SpIdEntry> entries = new ArrayList<>();
        // Pairs keys[i] with values[i]; the loop runs over values, so keys must be at least as
        // long or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < values.length; i++) {
            SpIdEntry entry = new SpIdEntry();
            entry.key = keys[i];
            entry.value = values[i];
            entries.add(entry);
        }

        ConfigEntry response;
        if (useBack) {
            IdListRequest request = new IdListRequest(1);
            request.idList = entries;
            request.currentId = Preconditions.sign(DeviceInfo.getDeviceId(this.context) + "," + AppInfo.getAppSignature(this.context));
            response = request;
        } else {
            SpIdListPayload payload = new SpIdListPayload(0);
            payload.items = entries;
            response = payload;
        }
        verifyVersionCode(this.context.getApplicationContext());
        return ApiClient2.defaultInstance.teachInternal(useBack ? "auth_vrifyBack" : "auth_vrify", response);
    }

    /**
     * Posts to the usafsp service and turns any exception into an ApiResult with code 21 and an
     * ErrorResponse holding the exception's message, so callers test for ErrorResponse instead of
     * catching.
     */
    public ApiResult teachInternal(String packetId, ConfigEntry payload) {
        try {
            return sendRequest("usafsp", packetId, payload);
        } catch (Exception e) {
            ApiResult result = new ApiResult(21, false);
            result.response = new ErrorResponse(e.getMessage());
            return result;
        }
    }

    /**
     * Maps mode 3 to variant 0, mode 4 to variant 1, and any other mode, including 0, 1 and 8, to
     * variant 2.
     */
    @Override
    public ModelLoader createLoader(LoaderFactoryRegistry options) {
        int state = this.mode;
        if (state == 3) {
            return new MediaThumbLoaderFactory(this.context, 0);
        }
        if (state == 4) {
            return new MediaThumbLoaderFactory(this.context, 1);
        }
        return new MediaThumbLoaderFactory(this.context, 2);
    }

    /**
     * Reads the overrides file and caches the outcome in OverridesCache under its class lock, so
     * concurrent callers wait and then share one result. Only eng or userdebug builds whose tags
     * contain dev-keys or test-keys look for the file; any other build caches ABSENT without
     * touching disk. Each valid line is "package flag value", and the result maps package to flag
     * to value.
     */
    private static Outcome getContextLoader(Context context) {
        Context deviceContext;
        Outcome result;
        synchronized (OverridesCache.class) {
            result = OverridesCache.cached;
            if (result == null) {
                String type = Build.TYPE;
                String tags = Build.TAGS;
                if (!type.equals("eng") && !type.equals("userdebug")) {
                    result = Outcomes.ABSENT;
                } else if (!tags.contains("dev-keys") && !tags.contains("test-keys")) {
                    result = Outcomes.ABSENT;
                } else {
                    // From API 24 the file is read through device-protected storage, which Android
                    // makes available before the user unlocks the device; a context that is
                    // already device-protected is used as is.
                    boolean isDirectBootAware = Build.VERSION.SDK_INT >= 24;
                    UserManager um = UserManagerHolder.userManager;
                    if (isDirectBootAware && !context.isDeviceProtectedStorage()) {
                        deviceContext = context.createDeviceProtectedStorageContext();
                    } else {
                        deviceContext = context;
                    }
                    // Disk reads and writes are allowed on this thread only while the file is
                    // read; the finally block restores the earlier policy even if parsing throws.
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        StrictMode.allowThreadDiskWrites();
                        Outcome dataDirectory = getFilesDirectory(deviceContext);
                        if (dataDirectory.isSuccess()) {
                            File hermeticFileOverridesFile = (File) dataDirectory.getValue();
                            try {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(hermeticFileOverridesFile)));
                                ResourceOverrides overrides;
                                try {
                                    SimpleArrayMap<String, SimpleArrayMap<String, String>> overridesByPackage = new SimpleArrayMap<>();
                                    HashMap<String, String> deDuper = new HashMap<>();
                                    while (true) {
                                        String line = reader.readLine();
                                        if (line == null) {
                                            break;
                                        }
                                        // A split limit of 3 keeps spaces inside the value, so
                                        // "pkg.a my%20flag a b" gives package pkg.a, flag "my
                                        // flag" and raw value "a b". Lines with fewer than three
                                        // parts are logged and skipped.
                                        String[] parts = line.split(" ", 3);
                                        if (parts.length != 3) {
                                            Log.e("HermeticFileOverrides", "Invalid: " + line);
                                        } else {
                                            String packageName = new String(parts[0]);
                                            String flagName = Uri.decode(new String(parts[1]));
                                            // Identical raw values are decoded only once and then
                                            // share the same string.
                                            String value = deDuper.get(parts[2]);
                                            if (value == null) {
                                                String valueString = new String(parts[2]);
                                                value = Uri.decode(valueString);
                                                // Only short values, or values that decode to themselves, are cached
                                                if (value.length() < 1024 || value == valueString) {
                                                    deDuper.put(valueString, value);
                                                }
                                            }
                                            // A later line for the same package and flag
                                            // overwrites the earlier value.
                                            if (!overridesByPackage.containsKey(packageName)) {
                                                overridesByPackage.put(packageName, new SimpleArrayMap<>());
                                            }
                                            (overridesByPackage.get(packageName)).put(flagName, value);
                                        }
                                    }
                                    Log.w("HermeticFileOverrides",
                                            "Parsed " + hermeticFileOverridesFile.toString() + " for Android package " + deviceContext.getPackageName());
                                    overrides = new ResourceOverrides(overridesByPackage);
                                } catch (Throwable th) {
                                    try {
                                        reader.close();
                                    } catch (Throwable th2) {
                                        try {
                                            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th, th2);
                                        } catch (Exception e) {
                                        }
                                    }
                                    throw th;
                                }
                                reader.close();
                                result = new PresentOutcome(overrides);
                            } catch (IOException e2) {
                                throw new RuntimeException(e2);
                            }
                        } else {
                            result = Outcomes.ABSENT;
                        }
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                }
                OverridesCache.cached = result;
            }
        }
        return result;
    }

    /**
     * Looks for overrides.txt inside the app directory phenotype_hermetic, which getDir creates if
     * needed; a failure to get the directory and a missing file both yield ABSENT.
     */
    private static Outcome getFilesDirectory(Context context) {
        File overridesFile;
        try {
            overridesFile = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
        } catch (RuntimeException e) {
            Log.e("HermeticFileOverrides", "no data dir", e);
            return Outcomes.ABSENT;
        }
        if (overridesFile.exists()) {
            return new PresentOutcome(overridesFile);
        }
        return Outcomes.ABSENT;
    }

    public synchronized ApiResult sendRequest(String service, String path, ConfigEntry data) throws Exception {
        String url;
        String host = LocaleHolder.host;
        String version = ConfigEntry.getGroupForKey(path);
        url = "https://" + host + "/" + service + "/oapi/" + version + "/" + path;
        RequestInfo requestInfo = createRequestInfo(path);
        // The body has the form {"header": ..., "body": ...}; "body" is left out when data is
        // null, and a JSON error stops filling it in without failing the call.
        JSONObject body = new JSONObject();
        try {
            JSONObject header = new JSONObject(requestInfo.toJsonString());
            body.put("header", header);
            if (data != null)
                body.put("body", new JSONObject(data.toJson()));
        } catch (JSONException ignored) {
        }
        // A null post body is sent only when not even the header could be added.
        String json = body.length() == 0 ? null : body.toString();
        HttpClient.init(this.context);
        HttpClient client = HttpClient.instance;
        HttpResponse response;
        // Transport failures become exceptions with fixed messages. CertificateException is caught
        // before its superclass GeneralSecurityException so that it keeps its own message, and
        // every other failure shares the message also used for non-200 replies.
        try {
            response = client.post(url, json);
        } catch (CertificateException e) {
            throw new Exception("인증서가 유효하지 않습니다.");
        } catch (GeneralSecurityException e) {
            throw new Exception("인증처리에 에러가 발생하였습니다.");
        } catch (Exception e) {
            throw new Exception("요청을 처리하는데 실패하였습니다.");
        }
        if (response.statusCode != 200) {
            throw new Exception("요청을 처리하는데 실패하였습니다.");
        }

        String responseBody = (String) response.body;
        ApiResult result = new ApiResult(21, false);
        result.parse(responseBody);
        ValueType value = (ValueType) result.value;


        // A cert in the reply is stored before the result code is checked, so it is kept even when
        // the call fails.
        if (!TextUtils.isEmpty((String) value.cert)) {
            Context ctx = this.context;
            String cert = (String) value.cert;
            PageRouter.INSTANCE.requestCert(ctx, cert);
        }

        // Only the result code 0000 counts as success; anything else throws with the server's
        // message, which teachInternal turns into an ErrorResponse.
        if (!"0000".equals((String) value.resultCode)) {
            throw new Exception((String) value.resultMessage);
        }

        return result;
    }

    /**
     * Sends each document entry as a name/value pair (spid, extra) to ptr_svcReg. On success it
     * returns the JSON of the payload that was sent, not anything from the reply.
     */
    public String registerService(ParcelDocument document) throws Exception {
        SpIdListPayload parsed = new SpIdListPayload(1);
        ArrayList<NameValue> entries = new ArrayList<>();
        ArrayList documentEntries = document.entries;
        int size = documentEntries.size();
        int i = 0;
        while (i < size) {
            Object item = documentEntries.get(i);
            i++;
            ParcelEntry entry = (ParcelEntry) item;
            NameValue nameValue = new NameValue();
            nameValue.name = entry.spid;
            nameValue.value = entry.extra;
            entries.add(nameValue);
        }
        parsed.items = entries;
        verifyVersionCode(this.context.getApplicationContext());
        ApiResult result = defaultInstance.teachInternal("ptr_svcReg", parsed);

        if ((ConfigEntry) result.response instanceof ErrorResponse) {
            throw new Exception(result.getErrorMessage());
        }
        return parsed.toJson();
    }

}
