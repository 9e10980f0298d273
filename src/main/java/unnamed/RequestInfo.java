/*
 * Holds ten untyped fields that are used in two unrelated ways, depending on the constructor. The
 * no-argument form is filled from outside and serialized by toJsonString into a JSON request body.
 * The WorkerConfig form instead stores a synchronized map, a weak map, three AtomicBooleans, a
 * lock object, the settings, two executors from the settings and a new cached thread pool.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestInfo {
    public Object cacheLoadingLocks;
    public Object loadingUriForView;
    public Serializable cacheInProcess;
    public Serializable textErrorOccuredResId;
    public Serializable imageLoadingTitle;
    public Object subscribedListeners;
    public Object make;
    public Object taskCallbacks;
    public Object cacheLoadingOrLoadedUris;
    public Object fail;

    public RequestInfo() {
    }

    /**
     * Every field read here must be a String or null, because each is cast to String. org.json
     * drops a key whose value is null, so if every field is null the object is empty and null is
     * returned instead of "{}".
     */
    public String toJsonString() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("telCd", (String) this.make);
            jSONObject.put("osTp", (String) this.taskCallbacks);
            jSONObject.put("osVer", (String) this.cacheLoadingOrLoadedUris);
            jSONObject.put("marketTp", (String) this.fail);
            jSONObject.put("appVerCd", (String) this.cacheLoadingLocks);
            jSONObject.put("deviceId", (String) this.loadingUriForView);
            jSONObject.put("appUid", (String) this.cacheInProcess);
            jSONObject.put("authSvcUid", (String) this.textErrorOccuredResId);
            jSONObject.put("cert", (String) this.imageLoadingTitle);
            jSONObject.put("packetId", (String) this.subscribedListeners);
        } catch (JSONException e) {
        }
        if (jSONObject.length() == 0) {
            return null;
        }
        return jSONObject.toString();
    }

    /**
     * The cached pool's threads are named with the "uil-pool-d-" prefix through
     * NamedThreadFactory.
     */
    public RequestInfo(WorkerConfig settings) {
        this.cacheLoadingLocks = Collections.synchronizedMap(new HashMap());
        this.loadingUriForView = new WeakHashMap();
        this.cacheInProcess = new AtomicBoolean(false);
        this.textErrorOccuredResId = new AtomicBoolean(false);
        this.imageLoadingTitle = new AtomicBoolean(false);
        this.subscribedListeners = new Object();
        this.make = settings;
        this.taskCallbacks = settings.taskExecutor;
        this.cacheLoadingOrLoadedUris = settings.cachedTaskExecutor;
        this.fail = Executors.newCachedThreadPool(new NamedThreadFactory(5, "uil-pool-d-"));
    }
}
