package unnamed;

import android.os.Bundle;

/**
 * A page request of the router. Kind 1 (on the router's thread) posts the request's form text to
 * its URL and hands the reply to TaskRunnable2 kind 7, or a network failure to kind 8 on the UI
 * thread. Kind 0 (on the UI thread) opens a page whose data the app already holds, without asking.
 */
public final class RouterTask implements Runnable {
    public final PageRouter router;
    public final int kind;

    public RouterTask(PageRouter router, int kind) {
        this.router = router;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle request = router.bodyBundle;
        if (kind == 0) {
            router.currentActivity.hideProgress();
            router.navigate(ResourceCache.currentPage, request);
            return;
        }
        String url = request.getString("url");
        ResourceCache.lastRequestUrl = url;
        RouterCallback callback = new RouterCallback(router);
        try {
            HttpResponse response = router.httpClient.post(url, request.getString("data"));
            if (response.statusCode != 200) {
                throw new java.io.IOException("HTTP " + response.statusCode);
            }
            new TaskRunnable2(callback, new PacketResponse(response.body), 7, false).run();
        } catch (Exception e) {
            router.currentActivity.runOnUiThread(new TaskRunnable2(callback, String.valueOf(e.getMessage()), 8, false));
        }
    }
}
