package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.VeltaVio.safecon.ui.app.HybridWebView;

/** Keeps the hybrid pages' links inside the web view and ends the loading indicator as a page finishes. */
public final class PageWebViewClient extends WebViewClient {
    public final HybridWebView activity;

    public PageWebViewClient(HybridWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideProgress();
    }
}
