package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.CustomWebView;

/** Keeps the app's pages in the web view and hides the screen's progress once a page has loaded. */
public final class CustomWebViewClient extends WebViewClient {
    public final CustomWebView webView;

    public CustomWebViewClient(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((CommonActivity) webView.context).hideProgress();
    }
}
