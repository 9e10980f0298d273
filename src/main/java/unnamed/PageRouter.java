/*
 * Routes page requests through fields of the shared INSTANCE. submit wraps form data in a call
 * URL; handleUrl rewrites any URL into the API endpoint with a submit query; processUrl parses
 * that submit JSON into a page name and target activity class, appends a device header, fills
 * bodyBundle with url, data and page_id, and runs RouterTask 1 on a single background thread.
 * navigate shows a page in the current activity or starts the resolved activity. currentActivity
 * must be set, as submit does, before processUrl or navigate, and requestCert fills certValue for
 * later headers.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.HandMainActivity;
import com.VeltaVio.safecon.util.MCertUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 페이지 라우팅 하는 클래스
 */
public final class PageRouter {

    /**
     * Reset to true on each processUrl with a page name, and cleared when the raw URL contains the
     * encoded send-false pattern.
     */
    public boolean shouldSendWithData = true;
    public Class activityClass;
    /**
     * QAction of the last parsed action; processUrl also copies it into the application's
     * appVersion, which buildBasicHeaderParams uses as the default packetId.
     */
    public String lastSubmitValue;
    /**
     * Request URL being built; processUrl stores its input here and may append the header
     * parameter.
     */
    public String url;
    /**
     * Request extras; submit sets it, and processUrl creates one if it is null and adds url, data,
     * has_response and page_id. It is kept between calls, so keys from an earlier request stay
     * unless overwritten.
     */
    public Bundle bodyBundle;
    /**
     * Page id sent with the request: a page= value from the request path, or pageName when none is
     * found.
     */
    public String currentPage;
    /**
     * Type field of the page entry; "N" makes a collected non-RType page run RouterTask 0 on the
     * UI thread.
     */
    public String responseType;
    /**
     * True when the page name starts with "RType="; such pages never take the early return and
     * always get the header.
     */
    public boolean rType;
    /**
     * Activity of the last submit; processUrl and navigate use it without a null check, so it must
     * be set first.
     */
    public CommonActivity currentActivity;
    /**
     * Empty until requestCert runs, then copied into the header's cert field.
     */
    public String certValue = "";
    public String pendingData;
    public HttpClient httpClient;

    /**
     * A single thread, so request tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final MessageDispatcher handler = new MessageDispatcher(this, Looper.getMainLooper());

    public static final PageRouter INSTANCE = new PageRouter();

    /**
     * Builds the header as brace-wrapped key:"value" pairs with unquoted keys. packetId is str1,
     * or the application's appVersion when str1 is null; e.g. after processUrl parsed QAction
     * login, a null str1 gives packetId:"login".
     */
    public final String buildBasicHeaderParams(Context activity, String str1) {
        CommonApplication app = (CommonApplication) activity.getApplicationContext();
        String packetId = str1 == null ? app.appVersion : str1;
        StringBuilder str = new StringBuilder();
        str.append("{telCd:\"");
        str.append(DeviceInfo.getCarrier(activity));
        str.append("\",osTp:\"A\",osVer:\"");
        str.append(Build.VERSION.RELEASE);
        str.append("\",marketTp:\"G\",appVerCd:\"");
        str.append(DeviceInfo.getAppVersion(activity));
        str.append("\",deviceId:\"");
        str.append(app.apiUrl);
        str.append("\",appUid:\"");
        str.append(LocaleHolder.appUid);
        str.append("\",authSvcUid:\"");
        str.append(LocaleHolder.authSvcUid);
        str.append("\",cert:\"");
        str.append(certValue);
        str.append("\",packetId:\"");
        str.append(packetId);
        str.append("\"}");
        return str.toString();
    }

    /**
     * 특정 페이지에서 Submit 호출한 경우
     */
    public final void submit(CommonActivity activity, String data, Bundle bundle) {
        // ActivityTask mode 1 is queued on the UI thread, so submit itself may be called from any
        // thread.
        activity.runOnUiThread(new ActivityTask(activity, 1));
        // The data is URL-encoded into the call URL's data parameter, which handleUrl extracts
        // again.
        String caller = Strings.concat("safecon://call?cmd=submit&data=", URLEncoder.encode(data));
        // Both fields must be set before handleUrl, since processUrl reads them.
        currentActivity = activity;
        bodyBundle = bundle;
        handleUrl(caller);
    }

    /**
     * 페이지 이동
     * @param pageId
     * @param pageData
     */
    public final void navigate(String pageId, Bundle pageData) {
        String rType = "RType=";
        // RType pages are not shown as pages: the current activity restores state from pageData
        // and nothing else happens.
        boolean result = pageId.contains(rType);
        if (result) {
            CommonActivity activity = currentActivity;
            activity.restoreState(pageData);
            return;
        }
        // A null pageData is replaced so page_id can always be stored; a given bundle is changed
        // in place.
        if (pageData == null) {
            pageData = new Bundle();
        }
        pageData.putString("page_id", pageId);
        Class activityClass = currentActivity.getClass(); // last Submit 에 있던 Activity
        Class targetClass = this.activityClass; // 이동할 Activity
        // When the target class matches the current activity, the page is shown in place, and only
        // the first flag present in the order history_clear, request_refresh, current_clear,
        // all_clear is applied before showPage.
        if (activityClass == targetClass) {
            CommonActivity current = currentActivity;
            String id = pageData.getString("page_id");
            if (pageData.containsKey("history_clear")) {
                current.onPageResumed();
            } else if (pageData.getBoolean("request_refresh", false)) {
                // request_refresh: if the page was removed from the stack, the page named by
                // getLastPageName(1) is removed as well.
                if (current.removePage(id)) {
                    current.removePage(current.getLastPageName(1));
                }
            } else if (pageData.getBoolean("current_clear", false)) {
                // current_clear: if getLastPageName(1) gives no page, all pages are cleared with
                // id; otherwise only that page is removed.
                if (current.getLastPageName(1) == null) {
                    current.clearAllPages(id, pageData);
                } else {
                    current.removePage(current.getLastPageName(1));
                }
            } else if (pageData.getBoolean("all_clear", false)) {
                current.clearAllPages(id, pageData);
            }
            current.showPage(id, pageData);
            return;
        }
        Context context = currentActivity;
        // For another class, the target activity starts through an explicit component with
        // pageData as extras.
        ComponentName compName = new ComponentName(currentActivity, this.activityClass);

        Intent intent = new Intent();
        intent.setComponent(compName);
        intent.putExtras(pageData);

        context.startActivity(intent);
    }

    /**
     * A URL already on the API base takes the direct path; any other URL has its data parameter
     * pulled out and rewrapped as base?submit=data.
     */
    public final void handleUrl(String str) {
        String rootUrl = LocaleHolder.rootURL;
        String prefix = "https://";
        String baseUrl = prefix + rootUrl + "/usaf/oapi/app";
        if (str.startsWith(baseUrl)) {
            processUrl(str);
            return;
        }
        String encodedRootUrl = Strings.concat("https%3A%2F%2F", rootUrl);
        String decodedUrl = str.startsWith("/") ? "https:/".concat(str) : str;
        String data = null;
        try {
            // Swapping the scheme word for https lets java.net.URL parse it; a malformed URL
            // leaves data null.
            String httpsUrl = decodedUrl.replace("safecon", "https");
            data = ResourceCache.parseQueryRaw(new URL(httpsUrl).getQuery()).getString("data");
        } catch (MalformedURLException ignored) {}
        if (data != null) {
            // The URL-encoded https root prefix is stripped from data, leaving a root-relative
            // value.
            data = data.replaceAll(encodedRootUrl, "");
        }
        // The URL-encoded file scheme prefix is removed wherever it occurs.
        if (data != null && data.contains("file%3A%2F%2F")) {
            data = data.replaceAll("file%3A%2F%2F", "");
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(Strings.concat("https://", LocaleHolder.rootURL));
        sb2.append("/usaf/oapi/app");
        sb2.append("?submit=");
        sb2.append(data);
        this.processUrl(sb2.toString());
    }

    /**
     * 처리한 URL 을 가지고 페이지이동
     * @param str
     */
    public final void processUrl(String str) {
        String basePageName = str;
        // url keeps the whole input, including any fragment; only basePageName drops the part from
        // '#'.
        this.url = str;
        String logTag = ResourceCache.logTag;
        String pageName;
        // A null or empty URL gives an empty page name, which skips the routing block below.
        if (str != null && str.length() != 0) {
            try {
                int hashIdx = str.indexOf('#');
                if (hashIdx >= 0) {
                    String hashPart = str.substring(hashIdx);
                    basePageName = str.substring(0, hashIdx);
                }
                // submit holds a JSON object whose action string is parsed again as a URL for
                // RType, QAction, page and cc.
                String submitValue = ResourceCache.parseUrl(basePageName).getString("submit");
                Bundle callParams = ResourceCache.parseUrl(new JSONObject(submitValue).getString("action"));
                String rTypeValue = callParams.getString("RType");
                this.lastSubmitValue = callParams.getString("QAction");
                CommonApplication app = (CommonApplication) currentActivity.getApplicationContext();
                app.appVersion = lastSubmitValue;
                // Page name precedence is RType, then page with optional cc, then QAction; e.g.
                // action x?page=P1&cc=K gives "P1&cc=K", and x?RType=R gives "RType=R".
                if (rTypeValue != null) {
                    pageName = "RType=".concat(rTypeValue);
                } else {
                    pageName = callParams.getString("page");
                    if (pageName != null) {
                        String cc = callParams.getString("cc");
                        if (cc != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(pageName);
                            sb.append("&cc=");
                            sb.append(cc);
                            pageName = sb.toString();
                        }
                    } else {
                        pageName = callParams.getString("QAction");
                    }
                }
            } catch (JSONException e) {
                // Unparseable submit JSON gives an empty page name.
                e.printStackTrace();
                pageName = "";
            }
        } else {
            pageName = "";
        }
        responseType = ResourceCache.getEntryField(pageName, ResourceCache.TYPE_FIELD);
        PageEntry entry = (PageEntry) PageRegistry.pages.get(pageName);
        Class targetClass;
        // Pages missing from PageRegistry leave activityClass null.
        if (entry == null) {
            targetClass = null;
        } else {
            targetClass = entry.equals("") ? HandMainActivity.class : entry.activityClass;
        }
        activityClass = targetClass;
        HttpClient.init(currentActivity);
        httpClient = HttpClient.instance;
        if (pageName != null && pageName.length() > 0) {
            rType = pageName.startsWith("RType=");
            ResourceCache.currentPage = pageName;
            // Each routed page resets the cache's current page and clears its history.
            ResourceCache.history.clear();
            ResourceCache.getEntryField(pageName, ResourceCache.DEPENDS_FIELD);
            pendingData = "";
            shouldSendWithData = true;
            String activePattern = "send%22%3A%22false%22";
            // A match only counts after position 0.
            if (str.indexOf(activePattern) > 0) {
                shouldSendWithData = false;
            }
            if (pendingData == null && !rType) {
                ResourceCache.rawMode = true;
            } else {
                // resolveEntry fills visitedPages and returns whether the page counts as
                // collected.
                Vector visitedPages = new Vector<>();
                ResourceCache.rawMode = false;
                boolean collected = ResourceCache.resolveEntry(currentActivity, pageName, visitedPages);
                int pageCount = visitedPages.size();
                if (pageCount > 0) {
                    String firstPageStr = (String) visitedPages.firstElement();
                    // A single entry equal to DATA_KEY also counts as collected when sending with
                    // data is off.
                    if (pageCount == 1 && firstPageStr.equals(ResourceCache.DATA_KEY) && !shouldSendWithData) {
                        collected = true;
                    }
                }
                // Collected non-RType pages send no request; the method returns, and queues
                // RouterTask 0 on the UI thread only for response type N.
                if (collected && !rType) {
                    if (responseType.equals("N")) {
                        currentActivity.runOnUiThread(new RouterTask(this, 0));
                    }
                    return;
                }
                // 공통 헤더(h) 파라미터를 URL 끝에 붙인다
                String headerParams = new StringBuffer("&h=")
                        .append(URLEncoder.encode(buildBasicHeaderParams(currentActivity, null))).toString();
                // The header is appended only once. Any earlier encoded "&h=%7B" section and
                // everything after it is cut off before the current header is added.
                if (!url.endsWith(headerParams)) {
                    int paramStartIdx = url.indexOf("&h=%7B");
                    // E.g. "…?a=1&h=%7Bold" is cut to "…?a=1" before the new header is added.
                    if (paramStartIdx > 0) {
                        String currentUrl = url;
                        url = currentUrl.substring(0, currentUrl.indexOf("&h=%7B"));
                    }
                    url = Strings.join(new StringBuilder(), url, headerParams);
                }
            }
        }

        // url is split at its first '?' into endpoint and query; a url without '?' would make
        // substring throw.
        int idxOfPagePart = url.indexOf("?");
        String pagePart = url.substring(0, idxOfPagePart);
        String aFuncStr = url.substring(idxOfPagePart + 1);
        StringBuffer paramsBuffer = new StringBuffer();
        // rawMode is static cache state; for an empty page name this call does not set it, so the
        // previous value applies. In raw mode the query is kept unchanged.
        if (ResourceCache.rawMode) {
            paramsBuffer.append(aFuncStr);
        } else {
            int replacedFuncCall = aFuncStr.indexOf("?");
            // Parameters are read after a '?' inside the query if there is one; indexOf -1 gives
            // substring(0), the whole query.
            String[] paramEntries = (replacedFuncCall != 0 ? aFuncStr.substring(replacedFuncCall + 1) : aFuncStr).split("&");
            Bundle params = new Bundle();
            if (paramEntries.length != 0) {
                for (String entry2 : paramEntries) {
                    if (paramEntries.length > 0) {
                        int splitIdx = entry2.indexOf("=");
                        // Entries that start with "=" or have no "=" are skipped.
                        if (splitIdx > 0) {
                            // Split at the first '=', so "a=b=c" gives key a and value b=c; a
                            // duplicate key keeps its last value.
                            String[] pair = new String[2];
                            pair[0] = entry2.substring(0, splitIdx);
                            splitIdx++;
                            pair[1] = entry2.substring(splitIdx);
                            params.putString(pair[0], pair[1]);
                        }
                    }
                }
            }
            // submit must be present; it is decoded and removed so it is not re-sent as a plain
            // parameter.
            String decodedSubmit = URLDecoder.decode(params.getString("submit"));
            params.remove("submit");
            try {
                JSONObject submitObject = new JSONObject(decodedSubmit);
                String actionDump = submitObject.getString("action");
                String actionPayload = actionDump.substring(actionDump.indexOf("?") + 1);
                // The endpoint gains the action's QAction and query, e.g. base plus action
                // x?QAction=q&page=P1 gives base/q?QAction=q&page=P1.
                pagePart = pagePart + "/" + ResourceCache.parseQuery(actionPayload).getString("QAction") + "?" + actionPayload;
                // The JSON params string comes first, then each remaining query parameter as
                // &key=value, in Bundle key order.
                String paramSection = submitObject.getString("params");
                if (paramSection.length() > 0) {
                    paramsBuffer.append(paramSection);
                }
                for (String key : params.keySet()) {
                    String value = params.getString(key);
                    if (paramsBuffer.length() > 0) {
                        paramsBuffer.append("&");
                    }
                    paramsBuffer.append(key);
                    paramsBuffer.append("=");
                    paramsBuffer.append(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String pageCandidate = "page=";
        int pageIdx = pagePart.indexOf(pageCandidate);
        String parsedPage;
        if (pageIdx > 0) {
            String[] pageParts = pagePart.substring(pageIdx).split("&");
            parsedPage = "";
            for (String part : pageParts) {
                if (part.startsWith(pageCandidate)) {
                    // substring(5) drops "page="; the first page value starts the result, later
                    // ones are put in front, and cc= parts are appended, e.g.
                    // ?QAction=q&page=P1&cc=K gives "P1&cc=K".
                    parsedPage = parsedPage.length() == 0 ? part.substring(5) : part.substring(5) + parsedPage;
                } else if (part.startsWith("cc=")) {
                    parsedPage = Strings.concat(parsedPage, "&", part);
                }
            }
        } else {
            parsedPage = "";
        }
        if (parsedPage.length() > 0) {
            currentPage = parsedPage;
        } else {
            currentPage = pageName;
        }

        String pageName2 = currentPage;
        String data2 = paramsBuffer.toString();
        // The request details go into bodyBundle before RouterTask 1 is queued on the background
        // executor.
        if (bodyBundle == null) {
            bodyBundle = new Bundle();
        }
        bodyBundle.putString("url", pagePart);
        bodyBundle.putString("data", data2);
        bodyBundle.putBoolean("has_response", true);
        bodyBundle.putString("page_id", pageName2);

        RouterTask task = new RouterTask(this, 1);
        executor.execute(task);
    }

    public final void requestCert(Context context, String str) {
        // The device number is used first; a saved phoneNumber file in the app's files directory
        // is read only when that number is empty and useDeviceNumber is false.
        String phoneNumber = DeviceInfo.getPhoneNumber(context);

        boolean flagNumber = LocaleHolder.useDeviceNumber;
        if (!flagNumber && StringUtil.isEmpty(phoneNumber)) {
            try {
                Context appContext = context.getApplicationContext();
                StringBuilder sb = new StringBuilder();
                sb.append(appContext.getFilesDir());
                sb.append("/phoneNumber");
                String localPath = sb.toString();
                File localFile = new File(localPath);
                if (localFile.isFile()) {
                    FileInputStream inputStream = context.getApplicationContext().openFileInput("phoneNumber");
                    if (inputStream != null) {
                        // The buffer is sized by available() and filled by a single read; any read
                        // failure leaves phoneNumber null.
                        int available = inputStream.available();
                        byte[] data = new byte[available];
                        inputStream.read(data);
                        inputStream.close();
                        phoneNumber = new String(data);
                    } else {
                        phoneNumber = null;
                    }
                } else {
                    phoneNumber = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                phoneNumber = null;
            } catch (IOException e) {
                e.printStackTrace();
                phoneNumber = null;
            }
        }
        CommonApplication appInstance = (CommonApplication) context.getApplicationContext();
        MCertUtil certUtil = appInstance.certUtil;

        // The JSON holds mdn and uiccid; a JSONException while filling it is ignored and the
        // object is used as built so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mdn", phoneNumber);
            jsonObject.put("uiccid", DeviceInfo.iccid(context));
        } catch (JSONException e) {
        }
        String jsonString = jsonObject.toString();
        // certValue is replaced by makeCert's result for str and the JSON, and
        // buildBasicHeaderParams puts it in the cert field.
        certValue = certUtil.cert.makeCert(str, jsonString);
    }

}
